/*
 * Holds one contractor record built from JSON and passed between components as a Parcelable. The
 * JSON constructor requires the name, grade, expiry and location keys and treats cidb_reg_no and
 * distance as optional. It keeps only real contact numbers and builds one ContractorCategory per
 * element of specialization_desc. writeToParcel and the Parcel constructor must keep the same
 * field order, with the two lists last.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contractor details.
 */
public class Contractor implements Parcelable {

	public String companyName;
	public String expiryDate;
	public String expiryStatus;
	public String location;
	public String distance;
	public String regNumber;
	public String grade;
	public List<String> contactNo;
	public List<ContractorCategory> cats;

	public Contractor(JSONObject jsonObj) throws JSONException {

		this.companyName = jsonObj.getString("company_name");
		this.grade = jsonObj.getString("grade_desc");
		this.expiryStatus = jsonObj.getString("expiry_status");
		this.expiryDate = jsonObj.getString("expiry_date");
		this.location = jsonObj.getString("location");
		// A missing registration number becomes an empty string, not null.
		if (jsonObj.has("cidb_reg_no"))
			this.regNumber = jsonObj.getString("cidb_reg_no");
		else
			this.regNumber = "";

		this.setContactNo(jsonObj.getJSONArray("contact_no"));

		// Unlike regNumber, a missing distance stays null, so callers can test for its absence.
		if (jsonObj.has("distance"))
			this.distance = jsonObj.getString("distance");
		else
			this.distance = null;

		JSONArray specializations = jsonObj.getJSONArray("specialization_desc");
		this.cats = new LinkedList<ContractorCategory>();

		for (int i = 0; i < specializations.length(); i++) {
			this.cats.add(new ContractorCategory(specializations.getJSONObject(i)));
		}

	}

	/**
	 * Drops entries that are empty or the text null in any case; for example ["123", "", "NULL"]
	 * keeps only "123".
	 */
	private void setContactNo(JSONArray array) throws JSONException {
		this.contactNo = new LinkedList<String>();
		for (int i = 0; i < array.length(); i++) {
			if (!TextUtils.isEmpty(array.getString(i))
					&& !array.getString(i).equalsIgnoreCase("null"))
				this.contactNo.add(array.getString(i));
		}
	}

	public Contractor(Parcel source) {
		this.companyName = source.readString();
		this.expiryDate = source.readString();
		this.expiryStatus = source.readString();
		this.location = source.readString();
		this.distance = source.readString();
		this.regNumber = source.readString();
		this.grade = source.readString();
		this.contactNo = new LinkedList<String>();
		// readList appends into the list created on the line before, so the list must exist first.
		source.readList(contactNo, String.class.getClassLoader());
		this.cats = new LinkedList<ContractorCategory>();
		// Each category is rebuilt through the ContractorCategory CREATOR, which is found via the
		// class loader given here.
		source.readList(cats, ContractorCategory.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(companyName);
		out.writeString(expiryDate);
		out.writeString(expiryStatus);
		out.writeString(location);
		out.writeString(distance);
		out.writeString(regNumber);
		out.writeString(grade);
		// The lists are written after the seven strings, matching the reading order in the Parcel
		// constructor.
		out.writeList(contactNo);
		out.writeList(cats);
	}

	public static final Parcelable.Creator<Contractor> CREATOR = new Parcelable.Creator<Contractor>() {
		@Override
		public Contractor[] newArray(int size) {
			return new Contractor[size];
		}

		@Override
		public Contractor createFromParcel(Parcel source) {
			return new Contractor(source);
		}

	};

}
