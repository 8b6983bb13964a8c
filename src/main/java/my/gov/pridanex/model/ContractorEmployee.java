/*
 * Represents one employee entry with six strings and a nested list of ContractorEmployeeCCD
 * records. It is built from JSON or from a Parcel and written back to a Parcel. The list is the
 * only non-string field. The JSON constructor turns each element of the emp_ccd_info array into a
 * ContractorEmployeeCCD. The Parcel path moves the list with writeList and readList, which depends
 * on ContractorEmployeeCCD being Parcelable itself.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractorEmployee implements Parcelable {
    String emp_name;
    String emp_personal_reg_no;
    String emp_expiry_date;
    String emp_designation;
    String emp_shareholder;
    /**
     * Both constructors start this as a new list, so it is not null after construction.
     */
    List<ContractorEmployeeCCD> emp_ccd_info;
    String emp_designation_id;

    public static Parcelable.Creator<ContractorEmployee> CREATOR = new Parcelable.Creator<ContractorEmployee>() {
        public ContractorEmployee createFromParcel(Parcel in) {
            return new ContractorEmployee(in);
        }

        public ContractorEmployee[] newArray(int size) {
            return new ContractorEmployee[size];
        }
    };

    public ContractorEmployee(Parcel in) {
        emp_name = in.readString();
        emp_personal_reg_no = in.readString();
        emp_expiry_date = in.readString();
        emp_designation = in.readString();
        emp_shareholder = in.readString();
        // readList adds into an existing list, so the list must be created first. The class loader
        // lets the Parcel rebuild each item through the ContractorEmployeeCCD CREATOR.
        emp_ccd_info = new ArrayList<>();
        in.readList(emp_ccd_info, ContractorEmployeeCCD.class.getClassLoader());
        // emp_designation_id comes after the list here and also in writeToParcel. That position
        // must match, or this string would be read from the bytes of the list.
        emp_designation_id = in.readString();
    }

    /**
     * Each key read here must be present, otherwise JSONException is thrown; only the
     * emp_ccd_info array may be left out, giving an empty list.
     */
    public ContractorEmployee(JSONObject json) throws JSONException {
        emp_name = json.getString("emp_name");
        emp_personal_reg_no = json.getString("emp_personal_reg_no");
        emp_expiry_date = json.getString("emp_expiry_date");
        emp_designation = json.getString("emp_designation");
        emp_shareholder = json.getString("emp_shareholder");
        emp_ccd_info = new ArrayList<>();
        // optJSONArray also returns null when the value is not an array, and the loop condition
        // turns that into zero passes. For example, an array of two objects gives two list
        // entries.
        JSONArray ccd = json.optJSONArray("emp_ccd_info");
        for (int i = 0; ccd != null && i < ccd.length(); i++) {
            // getJSONObject throws if an element is not an object, and a missing key inside an
            // element is thrown out of this constructor.
            emp_ccd_info.add(new ContractorEmployeeCCD(ccd.getJSONObject(i)));
        }
        emp_designation_id = json.getString("emp_designation_id");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emp_name);
        dest.writeString(emp_personal_reg_no);
        dest.writeString(emp_expiry_date);
        dest.writeString(emp_designation);
        dest.writeString(emp_shareholder);
        dest.writeList(emp_ccd_info);
        dest.writeString(emp_designation_id);
    }

    public String emp_name() {
        return emp_name;
    }

    public String emp_personal_reg_no() {
        return emp_personal_reg_no;
    }

    public String emp_expiry_date() {
        return emp_expiry_date;
    }

    public String emp_designation() {
        return emp_designation;
    }

    public String emp_shareholder() {
        return emp_shareholder;
    }

    /**
     * Returns the internal list itself, so a caller's changes show up in this record and in any
     * later parcel.
     */
    public List<ContractorEmployeeCCD> emp_ccd_info() {
        return emp_ccd_info;
    }

    public String emp_designation_id() {
        return emp_designation_id;
    }
}
