/*
 * Holds one financial row of four strings in public fields. It is filled from JSON, from a Parcel,
 * or left empty by the no-argument constructor for callers to set. Reading and writing the Parcel
 * follow the same four-field order.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorFinancial implements Parcelable{
    public String group;
    public String type;
    public String total;
    public String percentage;

    public static Parcelable.Creator<ContractorFinancial> CREATOR = new Parcelable.Creator<ContractorFinancial>() {
        public ContractorFinancial createFromParcel(Parcel in) {
            return new ContractorFinancial(in);
        }

        public ContractorFinancial[] newArray(int size) {
            return new ContractorFinancial[size];
        }
    };

    public ContractorFinancial()
    {}

    public ContractorFinancial(Parcel in) {
        group = in.readString();
        type = in.readString();
        total = in.readString();
        percentage = in.readString();
    }

    /**
     * total and percentage stay as strings with no numeric check, so a JSON number of 12.5 is
     * stored as the text "12.5".
     */
    public ContractorFinancial(JSONObject json) throws JSONException {
        group = json.getString("group");
        type = json.getString("type");
        total = json.getString("total");
        percentage = json.getString("percentage");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group);
        dest.writeString(type);
        dest.writeString(total);
        dest.writeString(percentage);
    }
}
