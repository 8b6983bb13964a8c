/*
 * Holds eight string values read from JSON, carries them across components as a Parcelable, and
 * exposes them through accessors named after the package-private fields. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so both methods must change
 * together.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorAgency implements Parcelable {

	String agc_bumiputera;
	String agc_class;
	String agc_code;
	String agc_end_date_of_status;
	String agc_expiry_date;
	String agc_name;
	String agc_reg_no;
	String agc_status;

	public ContractorAgency(JSONObject json) throws JSONException {
		// Each key is required; a missing one throws JSONException and no instance is built.
		this.agc_bumiputera = json.getString("agc_bumiputera");
		this.agc_class = json.getString("agc_class");
		this.agc_code = json.getString("agc_code");
		this.agc_end_date_of_status = json.getString("agc_end_date_of_status");
		this.agc_expiry_date = json.getString("agc_expiry_date");
		this.agc_name = json.getString("agc_name");
		this.agc_reg_no = json.getString("agc_reg_no");
		this.agc_status = json.getString("agc_status");
	}

	public ContractorAgency(Parcel in) {
		// Must read in the order writeToParcel writes, or values land in the wrong fields.
		this.agc_bumiputera = in.readString();
		this.agc_class = in.readString();
		this.agc_code = in.readString();
		this.agc_end_date_of_status = in.readString();
		this.agc_expiry_date = in.readString();
		this.agc_name = in.readString();
		this.agc_reg_no = in.readString();
		this.agc_status = in.readString();
	}

	/**
	 * Android reads this field by name to rebuild instances from a Parcel.
	 */
	public static Parcelable.Creator<ContractorAgency> CREATOR = new Parcelable.Creator<ContractorAgency>() {

		@Override
		public ContractorAgency createFromParcel(Parcel in) {
			return new ContractorAgency(in);
		}

		@Override
		public ContractorAgency[] newArray(int size) {
			return new ContractorAgency[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.agc_bumiputera);
		dest.writeString(this.agc_class);
		dest.writeString(this.agc_code);
		dest.writeString(this.agc_end_date_of_status);
		dest.writeString(this.agc_expiry_date);
		dest.writeString(this.agc_name);
		dest.writeString(this.agc_reg_no);
		dest.writeString(this.agc_status);
	}

	/**
	 * The accessors return the strings as stored, including the text null for JSON nulls.
	 */
	public String agc_bumiputera() {
		return agc_bumiputera;
	}

	public String agc_class() {
		return agc_class;
	}

	public String agc_code() {
		return agc_code;
	}

	public String agc_end_date_of_status() {
		return agc_end_date_of_status;
	}

	public String agc_expiry_date() {
		return agc_expiry_date;
	}

	public String agc_name() {
		return agc_name;
	}

	public String agc_reg_no() {
		return agc_reg_no;
	}

	public String agc_status() {
		return agc_status;
	}

}
