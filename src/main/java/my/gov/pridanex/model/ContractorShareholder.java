/*
 * Holds a contractor shareholder's twelve string attributes. The values are filled either from a
 * JSON object or from a Parcel, and written back to a Parcel so instances can pass between Android
 * components. The JSON constructor, writeToParcel and the Parcel constructor all handle the fields
 * in the same fixed order. CREATOR connects the Parcel constructor to Android's unmarshalling. The
 * accessor methods named after each field return the stored strings unchanged.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorShareholder implements Parcelable {

    /**
     * Every key is read with getString, so a missing key throws JSONException and no object is
     * built. Numeric JSON values such as the share count or amount are kept in their string form.
     */
    public ContractorShareholder(JSONObject json) throws JSONException {
        no_of_share = json.getString("no_of_share");
        price_per_unit = json.getString("price_per_unit");
        amount = json.getString("amount");
        percentage = json.getString("percentage");
        kwsp_no = json.getString("kwsp_no");
        start_date_in_office = json.getString("start_date_in_office");
        attend_integrity_course = json.getString("attend_integrity_course");
        integrity_cert_no = json.getString("integrity_cert_no");
        integrity_course_organizer = json.getString("integrity_course_organizer");
        biz_admin_course = json.getString("biz_admin_course");
        biz_admin_cert_no = json.getString("biz_admin_cert_no");
        integrity_course_organizer_id = json.getString("integrity_course_organizer_id");
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. Adding or
     * reordering a field in one place but not the other shifts every later value into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(no_of_share);
        dest.writeString(price_per_unit);
        dest.writeString(amount);
        dest.writeString(percentage);
        dest.writeString(kwsp_no);
        dest.writeString(start_date_in_office);
        dest.writeString(attend_integrity_course);
        dest.writeString(integrity_cert_no);
        dest.writeString(integrity_course_organizer);
        dest.writeString(biz_admin_course);
        dest.writeString(biz_admin_cert_no);
        dest.writeString(integrity_course_organizer_id);
    }

    /**
     * Android looks up this field by name when unmarshalling. It hands each Parcel to the Parcel
     * constructor below.
     */
    public static Parcelable.Creator<ContractorShareholder> CREATOR = new Parcelable.Creator<ContractorShareholder>()
    {
        @Override
        public ContractorShareholder createFromParcel(Parcel in)
        {
            return new ContractorShareholder(in);
        }

        @Override
        public ContractorShareholder[] newArray(int size)
        {
            return new ContractorShareholder[size];
        }
    };

    /**
     * Reads the twelve strings in the same order writeToParcel wrote them.
     */
    public ContractorShareholder(Parcel in)
    {
        no_of_share = in.readString();
        price_per_unit = in.readString();
        amount = in.readString();
        percentage = in.readString();
        kwsp_no = in.readString();
        start_date_in_office = in.readString();
        attend_integrity_course = in.readString();
        integrity_cert_no = in.readString();
        integrity_course_organizer = in.readString();
        biz_admin_course = in.readString();
        biz_admin_cert_no = in.readString();
        integrity_course_organizer_id = in.readString();
    }

    /**
     * These are package-private fields and every value is a string, including counts, prices,
     * percentages and dates. Callers must parse them before doing any arithmetic or comparison.
     */
    String no_of_share,
            price_per_unit,
            amount,
            percentage,
            kwsp_no,
            start_date_in_office,
            attend_integrity_course,
            integrity_cert_no,
            integrity_course_organizer,
            biz_admin_course,
            biz_admin_cert_no,
            integrity_course_organizer_id;

    public String no_of_share() {
        return no_of_share;
    }

    public String price_per_unit() {
        return price_per_unit;
    }

    public String amount() {
        return amount;
    }

    public String percentage() {
        return percentage;
    }

    public String kwsp_no() {
        return kwsp_no;
    }

    public String start_date_in_office() {
        return start_date_in_office;
    }

    public String attend_integrity_course() {
        return attend_integrity_course;
    }

    public String integrity_cert_no() {
        return integrity_cert_no;
    }

    public String integrity_course_organizer() {
        return integrity_course_organizer;
    }

    public String biz_admin_course() {
        return biz_admin_course;
    }

    public String biz_admin_cert_no() {
        return biz_admin_cert_no;
    }

    public String integrity_course_organizer_id() {
        return integrity_course_organizer_id;
    }

}
