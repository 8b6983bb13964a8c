/*
 * Holds one event record parsed from JSON and passed between Android components as a Parcelable.
 * The JSON constructor parses the start and end dates with the pattern yyyy-MM-dd Z and sets a
 * date to null when parsing fails. It also copies six required string fields. writeToParcel and
 * the Parcel constructor carry the dates as epoch milliseconds. getStartDate and getEndDate format
 * the dates as dd-MM-yyyy, or return an empty string when a date is absent.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CCD implements Parcelable {
	public Calendar startDate;
	public Calendar endDate;
	public String programName;
	public String location;
	public String ccdPoints;
	public String organiser;
	public String phone;
	public String fax;

	public CCD(JSONObject jsonObject) throws JSONException {
		// The pattern needs a zone offset after the date, separated by a space; a value without
		// the offset throws ParseException and that date becomes null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd Z");
		try {
			startDate = Calendar.getInstance(Locale.getDefault());
			// Only ParseException is caught here; a missing date_start key throws JSONException
			// out of the constructor.
			startDate.setTime(sdf.parse(jsonObject.getString("date_start")));
		} catch (ParseException e) {
			startDate = null;
			e.printStackTrace();
		}

		try {
			endDate = Calendar.getInstance(Locale.getDefault());
			endDate.setTime(sdf.parse(jsonObject.getString("date_end")));
		} catch (ParseException e) {
			endDate = null;
			e.printStackTrace();
		}

		programName = jsonObject.getString("prog_name");
		location = jsonObject.getString("location");
		ccdPoints = jsonObject.getString("ccd_points");
		organiser = jsonObject.getString("organiser");
		phone = jsonObject.getString("phone");
		fax = jsonObject.getString("fax");
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them, and both dates arrive as epoch
	 * milliseconds, Long.MIN_VALUE standing for a date that failed to parse. Keep the two methods
	 * in step.
	 */
	public CCD(Parcel source) {
		long start = source.readLong();
		if (start != Long.MIN_VALUE) {
			startDate = Calendar.getInstance(Locale.getDefault());
			startDate.setTimeInMillis(start);
		}

		long end = source.readLong();
		if (end != Long.MIN_VALUE) {
			endDate = Calendar.getInstance(Locale.getDefault());
			endDate.setTimeInMillis(end);
		}

		this.programName = source.readString();
		location = source.readString();
		ccdPoints = source.readString();
		organiser = source.readString();
		phone = source.readString();
		fax = source.readString();
	}

	@Override
	public int describeContents() {
		// Nothing written holds a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the dates first, then the six strings; the Parcel constructor relies on exactly
		// this order.
		dest.writeLong(startDate == null ? Long.MIN_VALUE : startDate.getTimeInMillis());
		dest.writeLong(endDate == null ? Long.MIN_VALUE : endDate.getTimeInMillis());
		dest.writeString(programName);
		dest.writeString(location);
		dest.writeString(ccdPoints);
		dest.writeString(organiser);
		dest.writeString(phone);
		dest.writeString(fax);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<CCD> CREATOR = new Parcelable.Creator<CCD>() {

		@Override
		public CCD createFromParcel(Parcel source) {
			return new CCD(source);
		}

		@Override
		public CCD[] newArray(int size) {
			return new CCD[size];
		}
	};

	public String getEndDate() {
		if (endDate == null)
			return "";

		// Formats in the device's default time zone, so the printed day can differ from the day in
		// the parsed zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		return sdf.format(endDate.getTime());
	}

	public String getStartDate() {
		if (startDate == null)
			return "";

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		return sdf.format(startDate.getTime());
	}

}
