/*
 * Pairs a category with a subcategory, both read as required JSON keys and carried as a
 * Parcelable; Contractor writes lists of these into its own parcel.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category of a contractor.
 */
public class ContractorCategory implements Parcelable {

	public String category;
	public String subcategory;

	public ContractorCategory(JSONObject obj) throws JSONException {
		this.category = obj.getString("category");
		this.subcategory = obj.getString("subcategory");
	}

	/**
	 * Reads category then subcategory, the order writeToParcel writes them.
	 */
	public ContractorCategory(Parcel source) {
		this.category = source.readString();
		this.subcategory = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.category);
		out.writeString(this.subcategory);
	}

	/**
	 * Contractor's Parcel constructor depends on this CREATOR when readList rebuilds its category
	 * list.
	 */
	public static final Parcelable.Creator<ContractorCategory> CREATOR = new Parcelable.Creator<ContractorCategory>() {
		@Override
		public ContractorCategory[] newArray(int size) {
			return new ContractorCategory[size];
		}

		@Override
		public ContractorCategory createFromParcel(Parcel source) {
			return new ContractorCategory(source);
		}

	};

}
