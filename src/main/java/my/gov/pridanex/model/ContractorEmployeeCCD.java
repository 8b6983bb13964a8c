/*
 * Holds one entry of an employee's emp_ccd_info list as three strings read from JSON or a Parcel.
 * ContractorEmployee keeps these in a list and parcels them with writeList, which rebuilds each
 * one through this class's CREATOR.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorEmployeeCCD implements Parcelable {
    String title;
    String cert_no;
    String point;

    public static Parcelable.Creator<ContractorEmployeeCCD> CREATOR = new Creator<ContractorEmployeeCCD>() {
        @Override
        public ContractorEmployeeCCD createFromParcel(Parcel source) {
            return new ContractorEmployeeCCD(source);
        }

        @Override
        public ContractorEmployeeCCD[] newArray(int size) {
            return new ContractorEmployeeCCD[size];
        }
    };

    public ContractorEmployeeCCD(Parcel in) {
        title = in.readString();
        cert_no = in.readString();
        point = in.readString();
    }

    /**
     * All three keys are required. point stays as text, so a numeric point of 5 is stored as "5"
     * and must be parsed before any arithmetic.
     */
    public ContractorEmployeeCCD(JSONObject json) throws JSONException {
        title = json.getString("title");
        cert_no = json.getString("cert_no");
        point = json.getString("point");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(cert_no);
        dest.writeString(point);
    }

    public String title() { return title; }

    public String cert_no() {
        return cert_no;
    }

    public String point() {
        return point;
    }
}
