/*
 * Part of the stand-in web API (see StubServer): the head office and the state offices, each state
 * office found by its state code (the two branch offices by their codes "15" and "16").
 */
package my.gov.pridanex.stub;

import org.json.JSONObject;

public class CorporateApi {

	public final JSONObject headOffice;
	/** state code -> the office's record. */
	public final JSONObject stateOffices;

	CorporateApi(StubServer s) throws Exception {
		JSONObject corporate = s.loadObject("corporate.json");
		headOffice = corporate.getJSONObject("head_office");
		stateOffices = corporate.getJSONObject("state_offices");
		s.route("corporate/head_office", request -> StubServer.ok(headOffice));
		s.route("corporate/state_offices", request -> {
			JSONObject office = stateOffices.optJSONObject(request.get("state_code"));
			return office == null ? StubServer.noRecord("No office found for state code " + request.get("state_code")) : StubServer.ok(office);
		});
	}
}
