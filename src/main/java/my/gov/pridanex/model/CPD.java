/*
 * Pairs a title with a link, built directly or from the JSON keys title and url_path.
 */
package my.gov.pridanex.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CPD {
	public String title;
	public String url;

	public CPD(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public CPD(JSONObject jsonObj) throws JSONException {
		this.title = jsonObj.getString("title");
		this.url = jsonObj.getString("url_path");
	}

}
