/*
 * Built from a JSON object or rebuilt from a Parcel. writeToParcel and the Parcel constructor must
 * keep the same order (title, timestamp, description), because Parcel values are read back by
 * position.
 */
package my.gov.pridanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news item: its title, the time it was published and its HTML body.
 */
public class News implements Parcelable {
	public String title;
	public String timestamp;
	public String description;

	/**
	 * Requires the title, timestamp and description keys.
	 */
	public News(JSONObject jsonObj) throws JSONException {
		// getString throws JSONException for a missing key, so one absent field fails the whole
		// item.
		this.title = jsonObj.getString("title");
		this.timestamp = jsonObj.getString("timestamp");
		this.description = jsonObj.getString("description");
	}

	private News(Parcel in) {
		title = in.readString();
		timestamp = in.readString();
		description = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(timestamp);
		dest.writeString(description);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild News from a Parcel.
	 */
	public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
		public News createFromParcel(Parcel in) {
			return new News(in);
		}

		public News[] newArray(int size) {
			return new News[size];
		}
	};
}
