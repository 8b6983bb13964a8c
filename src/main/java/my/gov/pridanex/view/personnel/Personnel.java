/*
 * Holds one person's record, which can be built from a JSON object or restored from a Parcel, and
 * turns it into rows for a detail screen. The JSON constructor passes the ID numbers, position and
 * company through setters that replace blank or literal "null" text with placeholders, and
 * getPersonnelDetailRows skips such ID values when building rows. writeToParcel and the Parcel
 * constructor exchange the same thirteen strings in the same order, so any added field must be
 * written and read at the same position in both.
 */
package my.gov.pridanex.view.personnel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Personnel implements Parcelable {
	public String name, trade, nationality, category, tradeCode,
			registeredLocation;
	public String distance;
	public String pictureUrl;
	public String newIc;
	public String oldIc;
	public String passportNo;
	public String position;
	public String company;

	public Personnel() {

	}

	/**
	 * Fills only name, trade, nationality and distance; every other field stays null.
	 */
	public Personnel(String name, String state, String trade,
			String nationality, String distance) {
		this.name = name;
		this.trade = trade;
		this.nationality = nationality;
		this.distance = distance;
	}

	/**
	 * Reads back in exactly the order writeToParcel writes, since Parcel strings carry no field
	 * names.
	 */
	public Personnel(Parcel in) {
		this.name = in.readString();
		this.trade = in.readString();
		this.nationality = in.readString();
		this.distance = in.readString();
		this.pictureUrl = in.readString();
		this.newIc = in.readString();
		this.oldIc = in.readString();
		this.passportNo = in.readString();
		this.category = in.readString();
		this.tradeCode = in.readString();
		this.registeredLocation = in.readString();
		this.position = in.readString();
		this.company = in.readString();
	}

	/**
	 * getString throws JSONException when a key is absent, so every key read without a has check
	 * is required, while distance and the three ID numbers are optional. tradeCode is not set here
	 * and stays null.
	 */
	public Personnel(JSONObject json) throws JSONException {
		if (json.has("distance")) {
			this.distance = json.getString("distance");
		}
		this.pictureUrl = json.getString("image_url");
		this.name = json.getString("name");
		this.category = json.getString("category_desc");
		this.trade = json.getString("trade_desc");
		this.nationality = json.getString("nationality");
		if (json.has("new_id_no")) {
			this.setNewIc(json.getString("new_id_no"));
		}
		if (json.has("old_id_no")) {
			this.setOldIc(json.getString("old_id_no"));
		}
		if (json.has("passport_no")) {
			this.setPassportNo(json.getString("passport_no"));
		}

		this.registeredLocation = json.getString("registered_location");
		this.setPosition(json.getString("position"));
		this.setCompany(json.getString("company_name"));
		// required key; its value is not stored
		json.getString("id_type_code");
	}

	public void setPosition(String position) {
		// Blank input, or the text "null" in any letter case (as org.json returns for a JSON null
		// read with getString), becomes "-".
		if (TextUtils.isEmpty(position)
				|| position.equalsIgnoreCase("null")) {
			this.position = "-";
		} else {
			this.position = position;
		}
	}

	public void setCompany(String company) {
		if (TextUtils.isEmpty(company)
				|| company.equalsIgnoreCase("null")) {
			this.company = "-";
		} else {
			this.company = company;
		}
	}
	
	public void setNewIc(String newIc) {
		// The ID setters store an empty string rather than "-" for missing values, which
		// getPersonnelDetailRows then treats as absent.
		if (TextUtils.isEmpty(newIc)
				|| newIc.equalsIgnoreCase("null")) {
			this.newIc = "";
		} else {
			this.newIc = newIc;
		}
	}
	
	public void setOldIc(String oldIc) {
		if (TextUtils.isEmpty(oldIc)
				|| oldIc.equalsIgnoreCase("null")) {
			this.oldIc = "";
		} else {
			this.oldIc = oldIc;
		}
	}
	
	public void setPassportNo(String passportNo) {
		if (TextUtils.isEmpty(passportNo)
				|| passportNo.equalsIgnoreCase("null")) {
			this.passportNo = "";
		} else {
			this.passportNo = passportNo;
		}
	}

	/**
	 * Lets Android rebuild instances from a Parcel, for example when a Personnel is carried as an
	 * Intent extra.
	 */
	public static final Parcelable.Creator<Personnel> CREATOR = new Parcelable.Creator<Personnel>() {
		public Personnel[] newArray(int size) {
			return new Personnel[size];
		}

		public Personnel createFromParcel(Parcel in) {
			return new Personnel(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(trade);
		out.writeString(nationality);
		out.writeString(distance);
		out.writeString(pictureUrl);
		out.writeString(newIc);
		out.writeString(oldIc);
		out.writeString(passportNo);
		out.writeString(category);
		out.writeString(tradeCode);
		out.writeString(registeredLocation);
		out.writeString(position);
		out.writeString(company);
	}

	/**
	 * Example: with newIc "", passportNo "A1" and oldIc null, only a Passport No row comes first,
	 * then the six fixed rows. With no usable ID at all, a single dash row stands in, so the list
	 * always has at least seven rows.
	 */
	public List<Pair> getPersonnelDetailRows() {
		List<Pair> list = new LinkedList<Pair>();
		// These checks repeat the null-text test because the fields are public and may also be set
		// directly or through a Parcel, bypassing the setters.
		if (!TextUtils.isEmpty(newIc) && !newIc.equalsIgnoreCase("null")) {
			list.add(new Pair("New IC", newIc));
		}
		if (!TextUtils.isEmpty(passportNo) && !passportNo.equalsIgnoreCase("null")) {
			list.add(new Pair("Passport No", passportNo));
		}
		if (!TextUtils.isEmpty(oldIc) && !oldIc.equalsIgnoreCase("null")) {
			list.add(new Pair("Old IC / Army / Police", oldIc));
		}
		if (list.size() == 0) {
			list.add(new Pair("New IC / Passport / Army / Police", "-"));
		}
		list.add(new Pair("Nationality", nationality));
		list.add(new Pair("Category", category));
		list.add(new Pair("Trade Code", trade));
		list.add(new Pair("Registered Location", registeredLocation));
		list.add(new Pair("Position", position));
		list.add(new Pair("Company", company));
		return list;
	}

}
