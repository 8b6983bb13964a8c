/*
 * Holds one worker's card record and moves it between screens. It is filled from a search response
 * or rebuilt from a Parcel when passed in an Intent. When built from a response, the JSON
 * constructor reads the first entry of the "cidb" array. writeToParcel and the Parcel constructor
 * must keep the same field order. Screens then read the public fields directly or call
 * getStatusDetailRows for labelled rows, while isMalaysian and isExpired derive flags from
 * nationality and statusCode.
 */
package my.gov.pridanex.view.greencardstatus;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.model.DateUtils;
import my.gov.pridanex.view.personnel.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GreenCardStatus implements Parcelable {
	public String imageUrl;
	public String name;
	public String status;
	public String statusCode;
	public String expiryDate;
	public String nationality;
	public String registeredLocation;
	public String disciplinaryStatus;
	public String trade;
	public String trainingStatus;
	public String trainingDate;
	public String trainingLocation;
	public String receiptNo;
	public String receiptDate;
	public String expiryPermit;
	public boolean showRenew;
	public BaseResponse baseResponse;
	public String employerName;

	/**
	 * Fills fields from positional arguments only; imageUrl, statusCode, employerName, showRenew
	 * and baseResponse keep their defaults, so isExpired returns false for an object built this
	 * way.
	 */
	public GreenCardStatus(
			String name,
			String status,
			String expiryDate,
			String nationality,
			String registeredLocation,
			String disciplinaryStatus,
			String trade,
			String trainingStatus,
			String trainingDate,
			String trainingLocation,
			String recieptNo,
			String tkhByrn,
			String expiryWorkingPermit) {
		this.name = name;
		this.status = status;
		this.expiryDate = expiryDate;
		this.nationality = nationality;
		this.registeredLocation = registeredLocation;
		this.disciplinaryStatus = disciplinaryStatus;
		this.trade = trade;
		this.trainingStatus = trainingStatus;
		this.trainingDate = trainingDate;
		this.trainingLocation = trainingLocation;
		this.receiptNo  = recieptNo;
		this.receiptDate  = tkhByrn;
		this.expiryPermit = expiryWorkingPermit;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them (name, status, statusCode,
	 * imageUrl, ...), not declaration order; a new field must go at the same position in both
	 * methods or every later value shifts.
	 */
	public GreenCardStatus(Parcel in) {
		this.name = in.readString();
		this.status = in.readString();
		this.statusCode = in.readString();
		this.imageUrl = in.readString();
		this.expiryDate = in.readString();
		this.nationality = in.readString();
		this.registeredLocation = in.readString();
		this.disciplinaryStatus = in.readString();
		this.trade = in.readString();
		this.trainingStatus = in.readString();
		this.trainingDate = in.readString();
		this.trainingLocation = in.readString();
		this.receiptNo = in.readString();
		this.receiptDate = in.readString();
		this.expiryPermit = in.readString();
		this.showRenew = in.readInt() == 1;
		this.employerName = in.readString();
		this.baseResponse = in.readParcelable(BaseResponse.class.getClassLoader());
	}

	public GreenCardStatus(JSONObject json) throws JSONException {
		// The status code and reason come from the top-level object, so this must run before json
		// is replaced by the nested record below.
		baseResponse = new BaseResponse(json);

		// Only the first element is used; an empty or missing "cidb" array throws JSONException,
		// as does any key absent for getString or getInt.
		json = json.getJSONArray("cidb").getJSONObject(0);
		this.imageUrl = json.getString("image_url");
		this.name = json.getString("name");
		this.status = json.getString("card_status_desc");
		this.statusCode = json.getString("card_status_code");
		this.expiryDate = json.getString("expiry_date");
		this.nationality = json.getString("nationality");
		this.registeredLocation = json.getString("registered_location");
		this.disciplinaryStatus = json.getString("disciplinary_status");
		this.trade = json.getString("trade_desc");
		this.trainingStatus = json.getString("training_status");
		this.trainingDate = json.getString("training_date");
		this.trainingLocation = json.getString("training_location");
		this.receiptNo = json.getString("receipt_no");
		this.receiptDate = json.getString("tkh_byrn");
		this.expiryPermit = json.getString("expiry_working_permit");
		// True only when the value is exactly 1; 0 or 2 both give false.
		this.showRenew = json.getInt("show_renew") ==1;

		// employerName stays null when the array is empty or its first entry lacks the key, but
		// becomes "" when the key holds an empty value or the text "null".
		JSONArray empArray = json.getJSONArray("employee");
		if (empArray.length() > 0)
			if (empArray.getJSONObject(0).has("emp_employer_name")) {
				employerName = empArray.getJSONObject(0)
						.getString("emp_employer_name");
				if (TextUtils.isEmpty(employerName)
						|| employerName.equalsIgnoreCase("null")) employerName = "";
			}
	}

	/**
	 * Display fallback: null, empty, or "null" in any case (e.g. "NULL") becomes "N/A"; any other
	 * value is returned unchanged.
	 */
	private static String getText(String str) {
		return TextUtils.isEmpty(str) || str.equalsIgnoreCase("null") ? "N/A" : str;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Mirror of the Parcel constructor; the boolean travels as 1 or 0 and baseResponse goes last,
	 * so it is also read last.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.name);
		out.writeString(this.status);
		out.writeString(this.statusCode);
		out.writeString(this.imageUrl);
		out.writeString(this.expiryDate);
		out.writeString(this.nationality);
		out.writeString(this.registeredLocation);
		out.writeString(this.disciplinaryStatus);
		out.writeString(this.trade);
		out.writeString(this.trainingStatus);
		out.writeString(this.trainingDate);
		out.writeString(this.trainingLocation);
		out.writeString(this.receiptNo);
		out.writeString(this.receiptDate);
		out.writeString(this.expiryPermit);
		out.writeInt(this.showRenew ?1:0);
		out.writeString(this.employerName);
		out.writeParcelable(this.baseResponse, flags);
	}

	/**
	 * Lets Android rebuild instances from a Parcel, e.g. when the record is read back with
	 * getParcelableExtra.
	 */
	public static final Parcelable.Creator<GreenCardStatus> CREATOR = new Parcelable.Creator<GreenCardStatus>() {
		@Override
		public GreenCardStatus[] newArray(int size) {
			return new GreenCardStatus[size];
		}

		@Override
		public GreenCardStatus createFromParcel(Parcel source) {
			return new GreenCardStatus(source);
		}
	};

	/**
	 * Builds ordered label/value rows; every value passes through getText, and both dates are
	 * first formatted by DateUtils.getPrettyDate. Disciplinary, receipt, permit and employer
	 * fields are not included.
	 */
	public List<Pair> getStatusDetailRows() {
		List<Pair> result = new LinkedList<Pair>();
		result.add(new Pair("Status", getText(status)));
		result.add(new Pair("Expiry", getText(DateUtils.getPrettyDate(expiryDate))));
		result.add(new Pair("Nationality", getText(nationality)));
		result.add(new Pair("Registered Location", getText(registeredLocation)));
		result.add(new Pair("Trade Code", getText(trade)));
		result.add(new Pair("Status Permohonan",getText(trainingStatus)));
		result.add(new Pair("Training Date", getText(DateUtils.getPrettyDate(trainingDate))));
		result.add(new Pair("Location of Training",getText(trainingLocation)));
		return result;
	}
	
	/**
	 * Case-insensitive match on "malaysia" or "my"; null or empty nationality gives false.
	 */
	public boolean isMalaysian() {
		return !TextUtils.isEmpty(nationality)
				&& (nationality.equalsIgnoreCase("malaysia") || nationality.equalsIgnoreCase("my"));
	}

	/**
	 * Only the exact code "2" counts as expired; null or empty statusCode gives false.
	 */
	public boolean isExpired() {
		return TextUtils.isEmpty(statusCode) ? false : statusCode.equals("2");
	}
}
