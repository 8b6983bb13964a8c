/*
 * Holds one state office's contact details and can be built from JSON, from a Parcel or from seven
 * strings. It is parcelable for passing between Android components. Static parallel arrays give
 * fourteen state names, their two-letter codes and flag drawables, matched by index.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import my.gov.pridanex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class StateOfficeDetail implements Parcelable {

    /**
     * stateNames, stateCodes and stateFlags are parallel arrays: index i in each refers to the
     * same state. For example, index 0 is "Johor", "JH" and R.drawable.f_johor. All three hold
     * fourteen entries and must keep the same length and order.
     */
    public static String[] stateNames = {
            "Johor",
            "Kedah",
            "Kelantan",
            "Melaka",
            "Negeri Sembilan",
            "Pahang",
            "Perak",
            "Perlis",
            "P. Pinang",
            "Sabah",
            "Sarawak",
            "Selangor",
            "Terengganu",
            "Wilayah"
    };

    public static String[] stateCodes = {
            "JH",
            "KD",
            "KN",
            "ML",
            "NS",
            "PH",
            "PK",
            "PS",
            "PP",
            "SB",
            "SR",
            "SL",
            "TR",
            "WP"
    };

    /**
     * Holds two codes and is not aligned by index with the fourteen-entry arrays above.
     */
    public static String[] branchCodes = {
        "15",
        "16"
    };

    public static int[] stateFlags = new int[]{
        R.drawable.f_johor,
        R.drawable.f_kedah,
        R.drawable.f_kelantan,
        R.drawable.f_malaka,
        R.drawable.f_neg9,
        R.drawable.f_pahang,
        R.drawable.f_perak,
        R.drawable.f_perlis,
        R.drawable.f_ppinang,
        R.drawable.f_sabah,
        R.drawable.f_serawak,
        R.drawable.f_selangor,
        R.drawable.f_terengganu,
        R.drawable.f_wilayah
    };


    public String stateName,
            address, phone, fax, email, director, facebookUrl;

    public StateOfficeDetail(){

    }

    /**
     * Reads the seven strings in the order writeToParcel writes them.
     */
    public StateOfficeDetail(Parcel in) {
        this.stateName = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.fax = in.readString();
        this.email = in.readString();
        this.director = in.readString();
        this.facebookUrl = in.readString();
    }

    public StateOfficeDetail(String stateName, String address, String phone, String fax, String email,
                             String director, String facebookUrl){
        this.stateName = stateName;
        this.address = address;
        this.phone = phone;
        this.fax = fax;
        this.email = email;
        this.director = director;
        this.facebookUrl = facebookUrl;
    }

    /**
     * All seven keys are required. The JSON key "facebook" fills facebookUrl.
     */
    public StateOfficeDetail(JSONObject obj) throws JSONException {
        this(obj.getString("state_name"), obj.getString("address"), obj.getString("phone"),
                obj.getString("fax"), obj.getString("email"), obj.getString("director"),
                obj.getString("facebook"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor, or values land in the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.stateName);
        out.writeString(this.address);
        out.writeString(this.phone);
        out.writeString(this.fax);
        out.writeString(this.email);
        out.writeString(this.director);
        out.writeString(this.facebookUrl);
    }

    public static final Parcelable.Creator<StateOfficeDetail> CREATOR
            = new Parcelable.Creator<StateOfficeDetail>() {
        public StateOfficeDetail createFromParcel(Parcel in) {
            return new StateOfficeDetail(in);
        }

        public StateOfficeDetail[] newArray(int size) {
            return new StateOfficeDetail[size];
        }
    };
}
