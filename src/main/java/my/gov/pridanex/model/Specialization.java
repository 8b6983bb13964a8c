/*
 * Holds one specialization's description and code. They are read from the specialization_desc and
 * specialization_code keys of a JSON row or supplied directly.
 */
package my.gov.pridanex.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Specialization {

    public String specialDesc, specialCode;

    public Specialization(){

    }

    /**
     * The arguments are code then description, the reverse of the field declaration order.
     */
    public Specialization(String specialCode, String specialDesc) {
        this.specialDesc = specialDesc;
        this.specialCode = specialCode;
    }

    public Specialization(JSONObject json) throws JSONException{
        specialDesc = json.getString("specialization_desc");
        specialCode = json.getString("specialization_code");
    }
}
