/*
 * Holds one Green Card training session, built from a server JSON object or rebuilt from a Parcel.
 * The JSON constructor turns optional or "null" fields into empty strings and filters out blank
 * contact numbers. writeToParcel and the Parcel constructor must use the same order, with
 * contactNo written as a list in the middle.
 */
package my.gov.pridanex.view.eventstraining;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GreenCard implements Parcelable {
	public String name;
	public String batchNo;
	public String trainer;
	public String date;
	public String slots;
	public String location;
	public String place;
	public List<String> contactNo;
	public String lat;
	public String lon;
	public String trainingCode;
	public String state;
	
	/**
	 * Only the five given fields are set here. location, place, contactNo, lat, lon, trainingCode
	 * and state remain null.
	 */
	public GreenCard(String name, String batchNo, String trainer, String date, String slots) {
		super();
		this.name = name;
		this.batchNo = batchNo;
		this.trainer = trainer;
		this.date = date;
		this.slots = slots;
	}
	
	public GreenCard(Parcel in) {
		name  = in.readString();
		batchNo = in.readString();
		trainer = in.readString();
		date = in.readString();
		slots = in.readString();
		location = in.readString();
		place = in.readString();
		
		contactNo = new LinkedList<String>();
		// readList appends into the list it is given, so a fresh list is created first.
		in.readList(contactNo, String.class.getClassLoader());
		
	    lat = in.readString();
		lon = in.readString();
		trainingCode = in.readString();
		state = in.readString();
	}
	
	
	/**
	 * company_name, batch_no, trainer, date, place, contact_no, lat, and one of long or lon are
	 * required. A missing one throws JSONException.
	 */
	public GreenCard(JSONObject json) throws JSONException {
		name = json.getString("company_name");
		batchNo = json.getString("batch_no");
		trainer = json.getString("trainer");
		date = json.getString("date");
		place = json.getString("place");
		trainingCode = "";
		// A missing, empty or "null" code leaves trainingCode as "".
		if(json.has("training_code")) {
			String code = json.getString("training_code");
			if(!TextUtils.isEmpty(code) && !code.equalsIgnoreCase("null")) {
				trainingCode = code;
			}
		}
		
		if(contactNo == null) {
			contactNo = new LinkedList<String>();
		}
		
		
		setContactNo(json.getJSONArray("contact_no"));
		
		lat = json.getString("lat");
		
		// The longitude may arrive under either key, and "long" wins when both are present.
		if(json.has("long")) {
			lon = json.getString("long");
		} else {
			lon = json.getString("lon");
		}
		if(json.has("location")) {
			location = json.getString("location");
		} else {
			location = "";
		}
		// A JSON null read with getString comes back as the text "null", so it is stored as "".
		if(json.has("state") && !json.getString("state").equalsIgnoreCase("null")) {
			state = json.getString("state");
		} else {
			state = "";
		}
		if(json.has("slots") && !json.getString("slots").equalsIgnoreCase("null")) {
			slots = json.getString("slots");
		} else {
			slots = "";
		}
		
		
	}
	
	/**
	 * Replaces the list with only the usable entries. For example, ["A", "", "null", "B"] becomes
	 * ["A", "B"].
	 */
	private void setContactNo(JSONArray array) throws JSONException {
		contactNo = new LinkedList<String>();
		for(int i = 0 ; i < array.length() ; i++) {
			if(!TextUtils.isEmpty(array.getString(i)) && !array.getString(i).equalsIgnoreCase("null")) {
				contactNo.add(array.getString(i));
			}
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(batchNo);
		out.writeString(trainer);
		out.writeString(date);
		out.writeString(slots);
		out.writeString(location);
		out.writeString(place);
		// This is written as a list between place and lat, matching readList in the Parcel
		// constructor.
		out.writeList(contactNo);
		out.writeString(lat);
		out.writeString(lon);
		out.writeString(trainingCode);
		out.writeString(state);
	}

	
	public static final Parcelable.Creator<GreenCard> CREATOR = new Parcelable.Creator<GreenCard>() {
		@Override
		public GreenCard createFromParcel(Parcel source) {
			return new GreenCard(source);
		}

		@Override
		public GreenCard[] newArray(int size) {
			return new GreenCard[size];
		}
	};
}
