/*
 * Wraps a country lookup response. The JSON constructor stores the base response and turns each
 * entry of the "cidb" array into a Comboobject of country code then description, which get_country
 * returns. The other two constructors only set name and code and leave countryList null.
 */
package my.gov.pridanex.model;

import java.util.ArrayList;
import java.util.List;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.http.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Country {

    public String name, code;
    public BaseResponse baseResponse;
    public  List<Comboobject> countryList;
    public Country(){

    }
    public Country(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public Country(JSONObject json) throws JSONException{

        baseResponse = new BaseResponse(json);

        countryList = new ArrayList<Comboobject>();
        JSONArray cidb = json.getJSONArray("cidb");

        for (int i = 0; i < cidb.length(); i++) {
            // Each row must carry both country_code and country_desc, or JSONException aborts the
            // whole list.
            countryList.add(new Comboobject(cidb.getJSONObject(i).getString("country_code"),cidb.getJSONObject(i).getString("country_desc")));
        }
    }


    public List<Comboobject> get_country(){
        return countryList;
    }


}
