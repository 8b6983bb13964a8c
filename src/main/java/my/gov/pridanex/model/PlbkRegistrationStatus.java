/*
 * Holds the integer registration status read from the "registration_status" key. getInt throws
 * JSONException if the key is missing or cannot be read as a number.
 */
package my.gov.pridanex.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PlbkRegistrationStatus {

    public int registrationStatus;

    public PlbkRegistrationStatus(int status){
        registrationStatus = status;
    }

    public PlbkRegistrationStatus(JSONObject obj) throws JSONException {
        this(obj.getInt("registration_status"));
    }
}
