/*
 * Part of the stand-in web API (see StubServer): the version check, which records each device
 * and its push id; the feedback, which keeps every rating and comment it receives; and the
 * look-up lists: grades, categories, trades, countries, company types, the states and the cities
 * of a state (from the app's own states4 resource, so the codes agree) and the academic fields of
 * an academic status.
 */
package my.gov.pridanex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralApi {

	/** udid -> push registration id of every device that checked its version. */
	public final Map<String, String> devices = new HashMap<String, String>();
	/** Every feedback received: its rate, comment and udid, oldest first. */
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** The version the board publishes and the alert shown with it. */
	public final JSONObject version;
	/** The states with their districts and cities. */
	public final JSONArray states;

	GeneralApi(StubServer s) throws Exception {
		final JSONObject general = s.loadObject("general.json");
		version = general.getJSONObject("version");
		states = s.loadArray("../../../src/main/res/raw/states4.json");
		s.route("general/check_version", request -> {
			devices.put(request.get("udid"), request.get("gcm_id"));
			return StubServer.ok(version);
		});
		s.route("feedback/feedback_list", request -> {
			feedback.add(new JSONObject().put("rate", request.get("rate")).put("comment", request.get("comment"))
					.put("udid", request.get("udid")));
			return StubServer.ok(new JSONObject().put("feedback_status", 1));
		});
		s.route("general/grade_list", request -> StubServer.ok(general.getJSONArray("grades")));
		s.route("general/category_list", request -> StubServer.ok(general.getJSONArray("categories")));
		s.route("general/trade_list", request -> StubServer.ok(general.getJSONArray("trades")));
		s.route("general/country_list", request -> StubServer.ok(general.getJSONArray("countries")));
		s.route("general/type_of_company", request -> StubServer.ok(general.getJSONArray("type_of_company")));
		s.route("general/state_list", request -> {
			JSONObject names = new JSONObject();
			for (JSONObject state : StubServer.list(states)) {
				names.put(state.getString("state_code"), state.getString("state_name"));
			}
			return StubServer.ok((Object) names);
		});
		s.route("general/city_list", request -> {
			for (JSONObject state : StubServer.list(states)) {
				if (state.getString("state_code").equals(request.get("state_code"))) {
					return StubServer.ok(state.getJSONArray("cities"));
				}
			}
			return StubServer.noRecord("No town for this state");
		});
		s.route("general/academic_field", request -> {
			JSONObject fields = general.getJSONObject("academic_fields").optJSONObject(request.get("acadsts"));
			return fields == null ? StubServer.noRecord("No field for this academic status") : StubServer.ok((Object) fields);
		});
	}
}
