/*
 * Groups specializations under one category read from JSON. The JSON constructor takes the
 * category code and description. It seeds the list with the specialization embedded in the same
 * object only when that specialization's code and description are both non-empty and not the text
 * null. addSpecialization then appends more specializations from further JSON objects.
 */
package my.gov.pridanex.model;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {
	public String categoryCode;
	public String categoryDesc;
	public List<Specialization> specialList;

	/**
	 * Leaves specialList null; only the JSON constructor creates the list that addSpecialization
	 * appends to.
	 */
	public Category() {

	}

	public Category(JSONObject json) throws JSONException {
		categoryCode = json.getString("category_code");
		categoryDesc = json.getString("category_desc");

		specialList = new LinkedList<Specialization>();
		// assume first category element has one and only specialization element
		String specializationCode = json.getString("specialization_code");
		String specializationDesc = json.getString("specialization_desc");
		if (!TextUtils.isEmpty(specializationCode)
				&& !specializationCode.equalsIgnoreCase("null")
				&& !TextUtils.isEmpty(specializationDesc)
				&& !specializationDesc.equalsIgnoreCase("null")) {
			specialList.add(new Specialization(specializationCode,
					specializationDesc));
		}
	}

	public void addSpecialization(JSONObject json) throws JSONException {
		specialList.add(new Specialization(json));
	}
}
