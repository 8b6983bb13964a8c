package my.gov.pridanex.http;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status every answer of the web service carries at its top level: a code (200 found or
 * done, 300 no record, anything else an error) and a reason meant for the user.
 */
public class BaseResponse implements Parcelable {

	protected int statusCode;
	protected String statusReason;

	public BaseResponse(JSONObject json) throws JSONException {
		setValues(json);
	}

	protected BaseResponse(Parcel in) {
		statusCode = in.readInt();
		statusReason = in.readString();
	}

	public void setValues(JSONObject json) throws JSONException {
		statusCode = json.getInt("status_code");
		statusReason = json.optString("status_reason", "");
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusReason() {
		return statusReason;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(statusCode);
		dest.writeString(statusReason);
	}

	public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
		public BaseResponse createFromParcel(Parcel in) {
			return new BaseResponse(in);
		}

		public BaseResponse[] newArray(int size) {
			return new BaseResponse[size];
		}
	};
}
