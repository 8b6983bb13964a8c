/*
 * Holds the head office contact details. The JSON constructor reads all six keys with getString
 * and passes them to the field constructor, so any missing key throws JSONException before a field
 * is set.
 */
package my.gov.pridanex.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadOffice {

    public String address, email, facebook, fax, phone, web;

    public HeadOffice(JSONObject obj) throws JSONException {
        this(obj.getString("address"), obj.getString("email"),
        obj.getString("facebook"), obj.getString("fax"),
        obj.getString("phone"), obj.getString("web"));
    }

    public HeadOffice(String address, String email, String facebook, String fax,
                      String phone, String web){
        this.address = address;
        this.email = email;
        this.facebook = facebook;
        this.fax = fax;
        this.phone = phone;
        this.web = web;
    }
}
