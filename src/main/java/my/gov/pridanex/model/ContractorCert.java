/*
 * Holds one certificate record of seven strings in public fields. It can be filled from a JSON
 * object, from a Parcel, or left empty for callers to set directly. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so both must change together or
 * values shift into the wrong fields.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorCert implements Parcelable{
    public String name_of_cert;
    public String cert_no;
    public String start_date;
    public String end_date;
    public String cert_provider;
    public String scope;
    public String cert_provider_id;

    /**
     * Android finds this static field by name when unparcelling, and createFromParcel hands the
     * Parcel to the Parcel constructor.
     */
    public static Parcelable.Creator<ContractorCert> CREATOR = new Parcelable.Creator<ContractorCert>() {
        public ContractorCert createFromParcel(Parcel in) {
            return new ContractorCert(in);
        }

        public ContractorCert[] newArray(int size) {
            return new ContractorCert[size];
        }
    };

    /**
     * Leaves every field null; the caller must assign the public fields before the object is
     * written to a Parcel.
     */
    public ContractorCert()
    {}

    public ContractorCert(Parcel in) {
        name_of_cert = in.readString();
        cert_no = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        cert_provider = in.readString();
        scope = in.readString();
        cert_provider_id = in.readString();
    }
    /**
     * Every key is required, and the first missing one throws JSONException. getString turns
     * non-string values into text, so a numeric cert_no of 1234 is stored as "1234".
     */
    public ContractorCert(JSONObject json) throws JSONException {
        name_of_cert = json.getString("name_of_cert");
        cert_no = json.getString("cert_no");
        start_date = json.getString("start_date");
        end_date = json.getString("end_date");
        cert_provider = json.getString("cert_provider");
        scope = json.getString("scope");
        cert_provider_id = json.getString("cert_provider_id");
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name_of_cert);
        dest.writeString(cert_no);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(cert_provider);
        dest.writeString(scope);
        dest.writeString(cert_provider_id);
    }
}
