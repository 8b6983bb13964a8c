/*
 * Parses a response into a base response plus a list of code and label pairs, one per key of the
 * cidb object.
 */
package my.gov.pridanex.model;

import java.util.ArrayList;
import java.util.List;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.http.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AcademicFields {

	public List<Comboobject> academicFields;
	public BaseResponse baseResponse;
	
	public AcademicFields(JSONObject json) throws JSONException{
		baseResponse=new BaseResponse(json);
		academicFields = new ArrayList<Comboobject>();
		JSONObject jsonObj = json.getJSONObject("cidb");
		// Each key becomes the first Comboobject argument and its string value the second. An
		// empty cidb object leaves the list empty, because the loop never calls names(), which
		// returns null in that case.
		for (int i = 0; i < jsonObj.length(); i++) {
			academicFields.add(new Comboobject(jsonObj.names().get(i)
					.toString(), jsonObj.getString(jsonObj.names().get(i)
					.toString())));
		}
	}
	
	public List<Comboobject> get_academic_fields(){
		return academicFields;
	}
}
