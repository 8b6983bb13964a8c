/*
 * Represents one shareholder with nineteen string fields. They cover identity (id type and number,
 * name, nationality, race), address parts, contact numbers, and the ids that go with the country,
 * state, city and race names. The record is built from a JSON object or from a Parcel and written
 * back with writeToParcel. The fields are package-private and are exposed through accessors of the
 * same names.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorOwnership implements Parcelable {
    String type_of_shareholder;
    String id_type;
    String id_no;
    String name;
    String nationality;
    String race;
    String address;
    String country;
    String state;
    String city;
    String postcode;
    String email;
    String official_phone_no;
    String mobile_phone_no;
    String fax_no;
    String country_id;
    String state_id;
    String city_id;
    String race_id;

    /**
     * Android finds this static field by name when unparcelling; createFromParcel hands the Parcel
     * to the Parcel constructor.
     */
    public static Parcelable.Creator<ContractorOwnership> CREATOR = new Parcelable.Creator<ContractorOwnership>() {
        public ContractorOwnership createFromParcel(Parcel in) {
            return new ContractorOwnership(in);
        }

        public ContractorOwnership[] newArray(int size) {
            return new ContractorOwnership[size];
        }
    };

    /**
     * The names come first and their ids last (country_id, state_id, city_id, race_id), in the
     * same order as writeToParcel. With nineteen strings placed by position, any mismatch shifts
     * values without failing, so race could end up holding the address.
     */
    public ContractorOwnership(Parcel in) {
        type_of_shareholder = in.readString();
        id_type = in.readString();
        id_no = in.readString();
        name = in.readString();
        nationality = in.readString();
        race = in.readString();
        address = in.readString();
        country = in.readString();
        state = in.readString();
        city = in.readString();
        postcode = in.readString();
        email = in.readString();
        official_phone_no = in.readString();
        mobile_phone_no = in.readString();
        fax_no = in.readString();
        country_id = in.readString();
        state_id = in.readString();
        city_id = in.readString();
        race_id = in.readString();
    }

    /**
     * All nineteen keys are required, and the first missing one throws JSONException, so no object
     * is produced. Ids stay as strings, so a numeric race_id of 3 becomes "3". The name and id of
     * a pair are taken independently, and nothing here checks that they match.
     */
    public ContractorOwnership(JSONObject json) throws JSONException {
        type_of_shareholder = json.getString("type_of_shareholder");
        id_type = json.getString("id_type");
        id_no = json.getString("id_no");
        name = json.getString("name");
        nationality = json.getString("nationality");
        race = json.getString("race");
        address = json.getString("address");
        country = json.getString("country");
        state = json.getString("state");
        city = json.getString("city");
        postcode = json.getString("postcode");
        email = json.getString("email");
        official_phone_no = json.getString("official_phone_no");
        mobile_phone_no = json.getString("mobile_phone_no");
        fax_no = json.getString("fax_no");
        country_id = json.getString("country_id");
        state_id = json.getString("state_id");
        city_id = json.getString("city_id");
        race_id = json.getString("race_id");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored because only strings are written. The write order here is the read order of
     * the Parcel constructor, and null fields go in as null strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type_of_shareholder);
        dest.writeString(id_type);
        dest.writeString(id_no);
        dest.writeString(name);
        dest.writeString(nationality);
        dest.writeString(race);
        dest.writeString(address);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(postcode);
        dest.writeString(email);
        dest.writeString(official_phone_no);
        dest.writeString(mobile_phone_no);
        dest.writeString(fax_no);
        dest.writeString(country_id);
        dest.writeString(state_id);
        dest.writeString(city_id);
        dest.writeString(race_id);
    }

    /**
     * Each accessor returns its stored string unchanged. No name is looked up from its id, or the
     * other way round.
     */
    public String type_of_shareholder() {
        return type_of_shareholder;
    }

    public String id_type() {
        return id_type;
    }

    public String id_no() {
        return id_no;
    }

    public String name() {
        return name;
    }

    public String nationality() {
        return nationality;
    }

    public String race() {
        return race;
    }

    public String address() {
        return address;
    }

    public String country() {
        return country;
    }

    public String state() {
        return state;
    }

    public String city() {
        return city;
    }

    public String postcode() {
        return postcode;
    }

    public String email() {
        return email;
    }

    public String official_phone_no() {
        return official_phone_no;
    }

    public String mobile_phone_no() {
        return mobile_phone_no;
    }

    public String fax_no() {
        return fax_no;
    }

    public String country_id() {
        return country_id;
    }

    public String state_id() {
        return state_id;
    }

    public String city_id() {
        return city_id;
    }

    public String race_id() {
        return race_id;
    }
}
