/*
 * Reads a grade's description and code from one row of a lookup response. LookupTable builds its
 * cached grade list from these objects.
 */
package my.gov.pridanex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class representing a Grade
 */
public class Grade {

    public String gradeDesc;
    public String gradeCode;
    public Grade(){

    }
    public Grade(JSONObject json) throws JSONException{
        gradeDesc = json.getString("grade_desc");
        gradeCode = json.getString("grade_code");
    }
}
