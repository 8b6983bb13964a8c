/*
 * Holds a contractor's registered address and contact details. All twelve values are read from
 * JSON as required strings. The object is passed between components as a Parcelable, and
 * writeToParcel and the Parcel constructor handle the fields in the same order, which must stay
 * aligned. The fields are package-private, so code outside the package reads them through
 * accessors named after each field.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorAddress implements Parcelable  {

	/**
	 * Package-private, so code in other packages must use the accessor methods below.
	 */
	String reg_address;
	String reg_country;
	String reg_state;
	String reg_city;
	String reg_postcode;
	String reg_email;
	String reg_office_phone_no;
	String reg_mobile_phone_no;
	String reg_fax_no;
	String reg_city_id;
	String reg_state_id;
	String reg_country_id;
	
	public ContractorAddress(JSONObject json) throws JSONException{
		// Every key must be present or getString throws JSONException and no object is built; a
		// JSON null is stored as the text null.
		this.reg_address = json.getString("reg_address");
		this.reg_country = json.getString("reg_country");
		this.reg_state = json.getString("reg_state");
		this.reg_city = json.getString("reg_city");
		this.reg_postcode = json.getString("reg_postcode");
		this.reg_email = json.getString("reg_email");
		this.reg_office_phone_no = json.getString("reg_office_phone_no");
		this.reg_mobile_phone_no = json.getString("reg_mobile_phone_no");
		this.reg_fax_no = json.getString("reg_fax_no");
		this.reg_city_id = json.getString("reg_city_id");
		this.reg_state_id = json.getString("reg_state_id");
		this.reg_country_id = json.getString("reg_country_id");
	}
	
	public ContractorAddress(Parcel in){
		// Reads in exactly the writeToParcel order; swapping two lines would silently move values
		// between fields, for example city into state.
		this.reg_address = in.readString();
		this.reg_country = in.readString();
		this.reg_state = in.readString();
		this.reg_city = in.readString();
		this.reg_postcode = in.readString();
		this.reg_email = in.readString();
		this.reg_office_phone_no = in.readString();
		this.reg_mobile_phone_no = in.readString();
		this.reg_fax_no = in.readString(); 
		this.reg_city_id = in.readString(); 
		this.reg_state_id = in.readString();
		this.reg_country_id = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order defines the parcel layout that the Parcel constructor reads back.
		dest.writeString(this.reg_address);
		dest.writeString(this.reg_country);
		dest.writeString(this.reg_state);
		dest.writeString(this.reg_city);
		dest.writeString(this.reg_postcode);
		dest.writeString(this.reg_email);
		dest.writeString(this.reg_office_phone_no);
		dest.writeString(this.reg_mobile_phone_no);
		dest.writeString(this.reg_fax_no);
		dest.writeString(this.reg_city_id);
		dest.writeString(this.reg_state_id);
		dest.writeString(this.reg_country_id);
	}

	/**
	 * Android finds this public static field by name when it rebuilds an instance from a Parcel.
	 */
	public static Parcelable.Creator<ContractorAddress> CREATOR = new Parcelable.Creator<ContractorAddress>() {
		
		@Override
		public ContractorAddress createFromParcel(Parcel in) {
			return new ContractorAddress(in);
		}

		@Override
		public ContractorAddress[] newArray(int size) {
			return new ContractorAddress[size];
		}

	};

	/**
	 * The accessors return the stored strings unchanged, including the text null for JSON nulls.
	 */
	public String reg_address(){
		return reg_address;
	}
	
	public String reg_country(){
		return reg_country;
	}
	
	public String reg_state(){
		return reg_state;
	}
	
	public String reg_city(){
		return reg_city;
	}
	
	public String reg_postcode(){
		return reg_postcode;
	}
	
	public String reg_email(){
		return reg_email;
	}
	
	public String reg_office_phone_no(){
		return reg_office_phone_no;
	}
	
	public String reg_mobile_phone_no(){
		return reg_mobile_phone_no;
	}
	
	public String reg_fax_no(){
		return reg_fax_no;
	}
	
	public String reg_city_id(){
		return reg_city_id;
	}
	
	public String reg_state_id(){
		return reg_state_id;
	}
	
	public String reg_country_id(){
		return reg_country_id;
	}
	
}
