/*
 * Holds one application's status record and carries it between screens: it is filled from a server
 * JSON object or rebuilt from a Parcel, and is written back out in the same field order. The
 * setters turn blank or "null" text into "-", so the screens can show each field without further
 * checks.
 */
package my.gov.pridanex.view.applicationstatus;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStatus implements Parcelable {

	public String companyName;
	public String cidbNo;
	public String applicationNo;
	public String status;
	public String approvalDate;
	public String duration;
	public String payment;
	public String remark;
	public String grade;
	
	/**
	 * Assigns the fields directly, so unlike the JSON path these three values are not normalised
	 * and may be null or empty.
	 */
	public AppStatus(String cidb, String applicationNo, String status) {
		this.cidbNo = cidb;
		this.applicationNo = applicationNo;
		this.status = status;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing only one of the
	 * two orders shifts the values, for example putting the status text into applicationNo.
	 */
	public AppStatus(Parcel in) {
		this.cidbNo = in.readString();
		this.applicationNo = in.readString();
		this.status = in.readString();
		this.approvalDate = in.readString();
		this.duration = in.readString();
		this.payment = in.readString();
		this.remark = in.readString();
		this.grade = in.readString();
		this.companyName = in.readString();
	}

	/**
	 * getString throws JSONException if any of the nine keys is absent, so one missing key fails
	 * the whole record. A JSON null comes back as the text "null", which the setters replace. The
	 * grade is read from "grade_desc".
	 */
	public AppStatus(JSONObject object) throws JSONException {
		this.setCidbNo(object.getString("cidb_no"));
		this.setApplicationNo(object.getString("application_no"));
		this.setApprovalDate(object.getString("approval_date"));
		this.setStatus(object.getString("status"));
		this.setDuration(object.getString("duration"));
		this.setGrade(object.getString("grade_desc"));
		this.setPayment(object.getString("payment"));
		this.setRemark(object.getString("remark"));
		this.setCompanyName(object.getString("company_name"));
	}

	/**
	 * Unlike the other setters, blank or "null" input leaves companyName as it was rather than
	 * setting "-", so a record built from JSON can keep it null.
	 */
	public void setCompanyName(String companyName) {
		if (!TextUtils.isEmpty(companyName) && !companyName.equalsIgnoreCase("null")) {
			this.companyName = companyName;
		}
	}

	/**
	 * Empty, null or "null" in any case (such as "NULL") becomes "-". The setters below repeat the
	 * same rule.
	 */
	public void setCidbNo(String cidbNo) {
		if (!TextUtils.isEmpty(cidbNo) && !cidbNo.equalsIgnoreCase("null")) {
			this.cidbNo = cidbNo;
		} else {
			this.cidbNo = "-";
		}
	}

	public void setApplicationNo(String applicationNo) {
		if (!TextUtils.isEmpty(applicationNo) && !applicationNo.equalsIgnoreCase("null")) {
			this.applicationNo = applicationNo;
		} else {
			this.applicationNo = "-";
		}
	}

	public void setStatus(String status) {
		if (!TextUtils.isEmpty(status) && !status.equalsIgnoreCase("null")) {
			this.status = status;
		} else {
			this.status = "-";
		}
	}

	public void setApprovalDate(String approvalDate) {
		if (!TextUtils.isEmpty(approvalDate) && !approvalDate.equalsIgnoreCase("null")) {
			this.approvalDate = approvalDate;
		} else {
			this.approvalDate = "-";
		}
	}

	public void setDuration(String duration) {
		if (!TextUtils.isEmpty(duration) && !duration.equalsIgnoreCase("null")) {
			this.duration = duration;
		} else {
			this.duration = "-";
		}
	}

	public void setPayment(String payment) {
		if (!TextUtils.isEmpty(payment) && !payment.equalsIgnoreCase("null")) {
			this.payment = payment;
		} else {
			this.payment = "-";
		}
	}

	public void setRemark(String remark) {
		if (!TextUtils.isEmpty(remark) && !remark.equalsIgnoreCase("null")) {
			this.remark = remark;
		} else {
			this.remark = "-";
		}
	}

	public void setGrade(String grade) {
		if (!TextUtils.isEmpty(grade) && !grade.equalsIgnoreCase("null")) {
			this.grade = grade;
		} else {
			this.grade = "-";
		}
	}
	
	public AppStatus() {
		
	}
	
	/**
	 * Lets Android rebuild an AppStatus from an Intent extra, as AppStatusDetailActivity does.
	 */
	public static final Parcelable.Creator<AppStatus> CREATOR = new Creator<AppStatus>() {
		
		@Override
		public AppStatus[] newArray(int size) {
			return new AppStatus[size];
		}
		
		@Override
		public AppStatus createFromParcel(Parcel source) {
			return new AppStatus(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor.
		dest.writeString(this.cidbNo);
		dest.writeString(this.applicationNo);
		dest.writeString(this.status);
		dest.writeString(this.approvalDate);
		dest.writeString(this.duration);
		dest.writeString(this.payment);
		dest.writeString(this.remark);
		dest.writeString(this.grade);
		dest.writeString(this.companyName);
	}
}
