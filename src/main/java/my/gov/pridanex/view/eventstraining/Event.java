/*
 * Holds one event's details as plain strings. An Event can be filled from a JSON object, from
 * explicit values, or rebuilt from a Parcel so that it can travel in an Intent extra.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package my.gov.pridanex.view.eventstraining;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Event implements Parcelable {
	public String title;
	
	public String venue;
	
	public String date;
	
	public String fee;
	
	public String ccdPoints;
	
	public String duration;
	
	public String contactName;
	
	public String contactTel;
	
	public String contactEmail;
	
	public Event() {
		super();
	}
	
	/**
	 * Every key except contact_no is required, and a missing one makes getString throw
	 * JSONException. When contact_no is absent, contactTel stays null.
	 */
	public Event(JSONObject json) throws JSONException {
		
		title = json.getString("title");
		venue = json.getString("location");
		date = json.getString("date");
		fee = json.getString("fee");
		ccdPoints = json.getString("ccd_points");
		duration = json.getString("duration");
		contactName = json.getString("contact_person_name");
		
		if(json.has("contact_no"))
			contactTel = json.getString("contact_no");
		contactEmail = json.getString("contact_email");
		
	
	}
	
	public Event(String title, String venue, String date, String fee, String ccdPoints, String duration, String contactName, String contactTel, String contactEmail) {
		super();

		this.title = title;
		this.venue = venue;		
		this.date = date;		
		this.fee = fee;
		this.ccdPoints = ccdPoints;
		this.duration = duration;
		this.contactName = contactName;
		this.contactTel = contactTel;
		this.contactEmail = contactEmail;
	}
	
	/**
	 * Reads the fields back in exactly the order writeToParcel writes them. Adding or moving a
	 * field means changing both methods together.
	 */
	public Event(Parcel in) {
		title = in.readString();
		
		venue = in.readString();
		
		date = in.readString();
	
		fee = in.readString();
		
		ccdPoints = in.readString()	;
		
		duration = in.readString();
		
		contactName = in.readString();
		contactTel = in.readString();		
		contactEmail = in.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		
		out.writeString(venue);
		
		out.writeString(date);
	
		out.writeString(fee);
		
		out.writeString(ccdPoints)	;
		
		out.writeString(duration);
		
		out.writeString(contactName);
		out.writeString(contactTel);		
		out.writeString(contactEmail);
		
		
	}
	
	/**
	 * Android uses this creator to rebuild an Event, for example when the detail screen calls
	 * getParcelableExtra.
	 */
	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
		public Event createFromParcel(Parcel in) {
			return new Event(in);
		}

		public Event[] newArray(int size) {
			return new Event[size];
		}
	};
	
	
}
