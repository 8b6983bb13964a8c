/*
 * Holds one project record of seven strings that moves between JSON, Parcels and the accessor
 * methods. Every value, including the amount and the awarded date, is kept as unparsed text, so
 * formatting and arithmetic are left to callers.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorProject implements Parcelable {
    String prj_title;
    String prj_status;
    String prj_awarded_date;
    String prj_amount;
    String prj_contract_ref_no;
    String prj_levi_ref_no;
    String prj_location;

    public static Parcelable.Creator<ContractorProject> CREATOR = new Parcelable.Creator<ContractorProject>() {
        public ContractorProject createFromParcel(Parcel in) {
            return new ContractorProject(in);
        }

        public ContractorProject[] newArray(int size) {
            return new ContractorProject[size];
        }
    };

    /**
     * Reads in the same seven-field order that writeToParcel writes. A field must be added at the
     * same position in both methods, or later values shift.
     */
    public ContractorProject(Parcel in) {
        prj_title = in.readString();
        prj_status = in.readString();
        prj_awarded_date = in.readString();
        prj_amount = in.readString();
        prj_contract_ref_no = in.readString();
        prj_levi_ref_no = in.readString();
        prj_location = in.readString();
    }

    /**
     * Each of the seven keys is required, and the first missing one throws JSONException. A
     * prj_amount given as the number 150000.5 is stored as "150000.5".
     */
    public ContractorProject(JSONObject json) throws JSONException {
        prj_title = json.getString("prj_title");
        prj_status = json.getString("prj_status");
        prj_awarded_date = json.getString("prj_awarded_date");
        prj_amount = json.getString("prj_amount");
        prj_contract_ref_no = json.getString("prj_contract_ref_no");
        prj_levi_ref_no = json.getString("prj_levi_ref_no");
        prj_location = json.getString("prj_location");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prj_title);
        dest.writeString(prj_status);
        dest.writeString(prj_awarded_date);
        dest.writeString(prj_amount);
        dest.writeString(prj_contract_ref_no);
        dest.writeString(prj_levi_ref_no);
        dest.writeString(prj_location);
    }

    /**
     * Each accessor returns its stored text unchanged, with no date or currency formatting.
     */
    public String prj_title() {
        return prj_title;
    }

    public String prj_status() {
        return prj_status;
    }

    public String prj_awarded_date() {
        return prj_awarded_date;
    }

    public String prj_amount() {
        return prj_amount;
    }

    public String prj_contract_ref_no() {
        return prj_contract_ref_no;
    }

    public String prj_levi_ref_no() {
        return prj_levi_ref_no;
    }

    public String prj_location() {
        return prj_location;
    }
}
