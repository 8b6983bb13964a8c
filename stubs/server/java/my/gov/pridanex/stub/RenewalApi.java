/*
 * Part of the stand-in web API (see StubServer): the contractor renewal. A contractor signs in
 * with its username and password and gets its contractor id; the renewal answers that
 * contractor's whole renewal record (steps one to eleven). The records, each with its login, are
 * in renewals.json; their country, state, city and company type codes are GeneralApi's.
 */
package my.gov.pridanex.stub;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class RenewalApi {

	/** cont_id -> {cont_id, username, password, renewal}. */
	public final Map<String, JSONObject> contractors = new LinkedHashMap<String, JSONObject>();

	RenewalApi(StubServer s) throws Exception {
		for (JSONObject contractor : StubServer.list(s.loadArray("renewals.json"))) {
			contractors.put(contractor.getString("cont_id"), contractor);
		}
		s.route("contractor/login", request -> {
			for (JSONObject contractor : contractors.values()) {
				if (contractor.getString("username").equals(request.get("username"))
						&& contractor.getString("password").equals(request.get("password"))) {
					return StubServer.ok(new JSONObject().put("cont_id", contractor.getString("cont_id")));
				}
			}
			return StubServer.status(401, "Invalid username or password");
		});
		s.route("contractor/renewal", request -> {
			JSONObject contractor = contractors.get(request.get("cont_id"));
			return contractor == null
					? StubServer.status(404, "No renewal application for contractor " + request.get("cont_id"))
					: StubServer.ok(contractor.getJSONObject("renewal"));
		});
	}
}
