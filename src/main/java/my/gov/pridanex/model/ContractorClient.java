/*
 * Carries one client record of thirteen string fields between a JSON object and Android Parcels.
 * The fields cover address parts, contact numbers, sector, and the ids behind the city and state
 * names. A record is built either from a JSON object or from a Parcel written by writeToParcel.
 * The fields are package-private and are read elsewhere through the accessor methods of the same
 * names.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorClient implements Parcelable {
    String cli_address;
    String cli_city;
    String cli_city_id;
    String cli_country;
    String cli_email;
    String cli_fax_no;
    String cli_mobile_phone_no;
    String cli_name;
    String cli_office_phone_no;
    String cli_postcode;
    String cli_sector;
    String cli_state;
    String cli_state_id;

    /**
     * Android finds this static field by name when unparcelling; createFromParcel hands the Parcel
     * to the Parcel constructor.
     */
    public static Parcelable.Creator<ContractorClient> CREATOR = new Parcelable.Creator<ContractorClient>() {
        public ContractorClient createFromParcel(Parcel in) {
            return new ContractorClient(in);
        }

        public ContractorClient[] newArray(int size) {
            return new ContractorClient[size];
        }
    };

    /**
     * Reads the thirteen strings in the same order writeToParcel writes them, which is
     * alphabetical by field name. A new field must go in the same position in both methods, or
     * every later field picks up its neighbour's value.
     */
    public ContractorClient(Parcel in) {
        cli_address = in.readString();
        cli_city = in.readString();
        cli_city_id = in.readString();
        cli_country = in.readString();
        cli_email = in.readString();
        cli_fax_no = in.readString();
        cli_mobile_phone_no = in.readString();
        cli_name = in.readString();
        cli_office_phone_no = in.readString();
        cli_postcode = in.readString();
        cli_sector = in.readString();
        cli_state = in.readString();
        cli_state_id = in.readString();
    }

    /**
     * Stops at the first missing key with JSONException, so a partly filled client is never
     * returned. The ids, such as cli_city_id, stay as text even when the JSON holds numbers, so 14
     * becomes "14".
     */
    public ContractorClient(JSONObject json) throws JSONException {
        cli_address = json.getString("cli_address");
        cli_city = json.getString("cli_city");
        cli_city_id = json.getString("cli_city_id");
        cli_country = json.getString("cli_country");
        cli_email = json.getString("cli_email");
        cli_fax_no = json.getString("cli_fax_no");
        cli_mobile_phone_no = json.getString("cli_mobile_phone_no");
        cli_name = json.getString("cli_name");
        cli_office_phone_no = json.getString("cli_office_phone_no");
        cli_postcode = json.getString("cli_postcode");
        cli_sector = json.getString("cli_sector");
        cli_state = json.getString("cli_state");
        cli_state_id = json.getString("cli_state_id");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored because only strings are written. A null field is written as a null string
     * and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cli_address);
        dest.writeString(cli_city);
        dest.writeString(cli_city_id);
        dest.writeString(cli_country);
        dest.writeString(cli_email);
        dest.writeString(cli_fax_no);
        dest.writeString(cli_mobile_phone_no);
        dest.writeString(cli_name);
        dest.writeString(cli_office_phone_no);
        dest.writeString(cli_postcode);
        dest.writeString(cli_sector);
        dest.writeString(cli_state);
        dest.writeString(cli_state_id);

    }

    /**
     * Each accessor returns its stored string unchanged, with no trimming or defaults.
     */
    public String cli_address() {
        return cli_address;
    }

    public String cli_city() {
        return cli_city;
    }

    public String cli_city_id() {
        return cli_city_id;
    }

    public String cli_country() {
        return cli_country;
    }

    public String cli_email() {
        return cli_email;
    }

    public String cli_fax_no() {
        return cli_fax_no;
    }

    public String cli_mobile_phone_no() {
        return cli_mobile_phone_no;
    }

    public String cli_name() {
        return cli_name;
    }

    public String cli_office_phone_no() {
        return cli_office_phone_no;
    }

    public String cli_postcode() {
        return cli_postcode;
    }

    public String cli_sector() {
        return cli_sector;
    }

    public String cli_state() {
        return cli_state;
    }

    public String cli_state_id() {
        return cli_state_id;
    }
}
