package my.gov.pridanex.http;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status of a paged answer, with the page it holds and the number of pages the server has.
 */
public class BasePaginatedResponse extends BaseResponse {

	private int page;
	private int totalPage;

	public BasePaginatedResponse(JSONObject json) throws JSONException {
		super(json);
	}

	private BasePaginatedResponse(Parcel in) {
		super(in);
		page = in.readInt();
		totalPage = in.readInt();
	}

	@Override
	public void setValues(JSONObject json) throws JSONException {
		super.setValues(json);
		page = json.optInt("page", 1);
		totalPage = json.optInt("total_page", page);
	}

	/**
	 * Whether the server reports more pages after the one last received.
	 */
	public boolean hasNext() {
		return page < totalPage;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(page);
		dest.writeInt(totalPage);
	}

	public static final Parcelable.Creator<BasePaginatedResponse> CREATOR = new Parcelable.Creator<BasePaginatedResponse>() {
		public BasePaginatedResponse createFromParcel(Parcel in) {
			return new BasePaginatedResponse(in);
		}

		public BasePaginatedResponse[] newArray(int size) {
			return new BasePaginatedResponse[size];
		}
	};
}
