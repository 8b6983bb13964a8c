/*
 * Serves either as a single named city or, through the JSON constructor, as a response wrapper
 * that turns each cidb array element's town_code and town_desc into a code and label pair.
 */
package my.gov.pridanex.model;

import java.util.ArrayList;
import java.util.List;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.http.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City {
	public BaseResponse baseResponse;
	public String name;
	public String code;
	public List<Comboobject> cityList;
	
	/**
	 * The two field constructors leave baseResponse and cityList null, so get_city returns null
	 * for such instances.
	 */
	public City(){
		
	}
	
	public City(String name, String code){
		this.name = name;
		this.code = code;
	}
	
	public City(JSONObject json) throws JSONException{
		baseResponse=new BaseResponse(json);
		cityList = new ArrayList<Comboobject>();
		JSONArray jArr = json.getJSONArray("cidb");
		for (int i = 0; i < jArr.length(); i++) {
			cityList.add(new Comboobject(jArr.getJSONObject(i).getString("town_code"), jArr
					.getJSONObject(i).getString("town_desc")));
		}
	}
	
	public List<Comboobject> get_city(){
		return cityList;
	}
}
