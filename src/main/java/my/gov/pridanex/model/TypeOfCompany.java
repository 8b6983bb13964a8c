/*
 * Parses a response carrying a "cidb" array into a list of company-type combo items, alongside the
 * common response data in BaseResponse.
 */
package my.gov.pridanex.model;

import java.util.ArrayList;
import java.util.List;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.http.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeOfCompany {
	public String name;
	public String code;
	
	public TypeOfCompany() {
		
	}
	public TypeOfCompany(String name,String code) {
		
		this.name = name;
		this.code=code;
		
	}
	// connector response object
	public BaseResponse baseResponse;
	public List<Comboobject> compTypeList;
	
	
	/**
	 * Both the BaseResponse and the combo list are built from the same JSON object. getJSONArray
	 * and getString throw JSONException if "cidb", or any element's "code" or "desc", is missing.
	 * The other constructors leave compTypeList null, so get_company_type then returns null.
	 */
	public TypeOfCompany(JSONObject json) throws JSONException {
		this.baseResponse = new BaseResponse(json);
		
		this.compTypeList = new ArrayList<Comboobject>();
		JSONArray cidbs = json.getJSONArray("cidb");
		for(int i=0; i<cidbs.length(); i++)
			compTypeList.add(
					new Comboobject(cidbs.getJSONObject(i).getString("code"), cidbs.getJSONObject(i).getString("desc")));
	}
	
	public List<Comboobject> get_company_type() {
		return compTypeList;
	}
}
