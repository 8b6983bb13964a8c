/*
 * Holds one partnership link as two strings, read from the JSON keys par_cont_name and par_reg_no
 * or from a Parcel in that same order. Both JSON keys are required, and a missing one throws
 * JSONException.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorPartnership implements Parcelable {
    String par_cont_name;
    String par_reg_no;

    public static Parcelable.Creator<ContractorPartnership> CREATOR = new Parcelable.Creator<ContractorPartnership>() {
        public ContractorPartnership createFromParcel(Parcel in) {
            return new ContractorPartnership(in);
        }

        public ContractorPartnership[] newArray(int size) {
            return new ContractorPartnership[size];
        }
    };

    public ContractorPartnership(Parcel in) {
        par_cont_name = in.readString();
        par_reg_no = in.readString();
    }

    public ContractorPartnership(JSONObject json) throws JSONException {
        par_cont_name = json.getString("par_cont_name");
        par_reg_no = json.getString("par_reg_no");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(par_cont_name);
        dest.writeString(par_reg_no);
    }

    /**
     * Returns the stored name unchanged; reading and writing always place it before par_reg_no.
     */
    public String par_cont_name() {
        return par_cont_name;
    }

    public String par_reg_no() {
        return par_reg_no;
    }
}
