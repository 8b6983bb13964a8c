/*
 * Holds one training course record and turns any null, empty or literal "null" field (in any case)
 * into an empty string. The JSON constructor requires title, code, type and duration, reads
 * location only when the key is present (otherwise an empty string), and passes all five to the
 * field constructor for that cleaning.
 */
package my.gov.pridanex.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ABMTraining {
	public String code;
	public String courseName;
	public String type;
	public String duration;
	public String location;

	public ABMTraining(String courseName, String code, String type,
			String duration, String location) {
		// The "null" text check matters for JSON input, where getString returns a JSON null as the
		// text null; for example "NULL" is stored as "".
		if (TextUtils.isEmpty(courseName) || courseName.equalsIgnoreCase("null"))
			this.courseName = "";
		else
			this.courseName = courseName;

		if (TextUtils.isEmpty(code) || code.equalsIgnoreCase("null"))
			this.code = "";
		else
			this.code = code;

		if (TextUtils.isEmpty(type) || type.equalsIgnoreCase("null"))
			this.type = "";
		else
			this.type = type;

		if (TextUtils.isEmpty(duration) || duration.equalsIgnoreCase("null"))
			this.duration = "";
		else
			this.duration = duration;

		if (TextUtils.isEmpty(location) || location.equalsIgnoreCase("null"))
			this.location = "";
		else
			this.location = location;
	}

	public ABMTraining(JSONObject jsonObject) throws JSONException {
		this(jsonObject.getString("title"),
				jsonObject.getString("code"),
				jsonObject.getString("type"),
				jsonObject.getString("duration"),
				jsonObject.has("location") ? jsonObject.getString("location")
						: "");
	}

}
