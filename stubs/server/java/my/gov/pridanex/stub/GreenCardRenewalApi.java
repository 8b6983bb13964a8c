/*
 * Part of the stand-in web API (see StubServer): the green card renewal records of the holders,
 * found by ID type and number, and the renewal submissions, checked and kept in memory.
 *
 * A record in greencard_renewals.json keeps codes; the answer adds their descriptions and the
 * choice lists: states and towns from the app's states4 (as GeneralApi serves them), countries,
 * trades and academic fields from general.json, the other lists from the data file.
 */
package my.gov.pridanex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GreenCardRenewalApi {

	public final List<JSONObject> renewals;
	/** The submissions received: ref_id, fields (name to value, an array for "[]" names) and files (name to size). */
	public final List<JSONObject> submissions = new ArrayList<JSONObject>();
	private final JSONObject combos, general;
	private final JSONArray states;

	GreenCardRenewalApi(StubServer s) throws Exception {
		JSONObject data = s.loadObject("greencard_renewals.json");
		renewals = StubServer.list(data.getJSONArray("renewals"));
		general = s.loadObject("general.json");
		states = s.general.states;
		combos = data.getJSONObject("combos");
		combos.put("combobox_country", general.getJSONArray("countries"));
		JSONArray stateCombo = new JSONArray();
		for (JSONObject state : StubServer.list(states)) {
			stateCombo.put(new JSONObject().put("state_code", state.getString("state_code")).put("state_desc", state.getString("state_name")));
		}
		combos.put("combobox_state", stateCombo);
		s.route("green_card/renewal", request -> {
			JSONObject record = find(request);
			return record == null ? StubServer.noRecord("No renewal record for this ID") : StubServer.ok(answer(record));
		});
		s.route("green_card/renewal_submit", request -> {
			if (find(request) == null) {
				return StubServer.status(301, "No renewal record for this ID");
			}
			if (desc("combobox_branch", "branch", request.get("branch_card_collection_code")).isEmpty()
					|| request.all("trade_code[]").isEmpty() || !request.files.containsKey("academic_0")
					|| !request.files.containsKey("niosh") || !request.files.containsKey("trade_0")) {
				return StubServer.noRecord("Form Not Complete");
			}
			JSONObject fields = new JSONObject(), files = new JSONObject();
			for (Map.Entry<String, List<String>> field : request.fields.entrySet()) {
				fields.put(field.getKey(), field.getKey().endsWith("[]") ? new JSONArray(field.getValue()) : request.get(field.getKey()));
			}
			for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
				files.put(file.getKey(), file.getValue().length);
			}
			String ref = String.format("GCR%d%05d", LocalDate.now().getYear(), submissions.size() + 1);
			submissions.add(new JSONObject().put("ref_id", ref).put("fields", fields).put("files", files));
			return StubServer.ok(new JSONObject().put("ref_id", ref));
		});
	}

	private JSONObject find(StubServer.Request request) throws Exception {
		for (JSONObject record : renewals) {
			JSONObject profile = record.getJSONObject("user_profile");
			if (profile.getString("id_type").equals(request.get("id_type")) && profile.getString("id_no").equalsIgnoreCase(request.get("id_no"))) {
				return record;
			}
		}
		return null;
	}

	/** The record as the app reads it: its codes with their descriptions, and the choice lists. */
	private JSONObject answer(JSONObject record) throws Exception {
		JSONObject a = new JSONObject(record.toString());
		for (Iterator<String> names = combos.keys(); names.hasNext();) {
			String name = names.next();
			a.put(name, combos.get(name));
		}
		a.put("img_url", StubServer.url(record.getString("img_url")));
		JSONObject profile = a.getJSONObject("user_profile");
		profile.put("nationality", desc("combobox_country", "country", profile.getString("nationality_id")))
				.put("race", desc("combobox_race", "race", profile.getString("race_id")))
				.put("religion", desc("combobox_religion", "religion", profile.getString("religion_id")))
				.put("gender", desc("combobox_gender", "gender", profile.getString("gender_id")))
				.put("marital_status", desc("combobox_marital", "marital", profile.getString("marital_id")));
		JSONObject address = a.getJSONObject("address");
		address.put("state", "").put("city", "");
		for (JSONObject state : StubServer.list(states)) {
			if (state.getString("state_code").equals(address.getString("state_id"))) {
				address.put("state", state.getString("state_name"));
				for (JSONObject town : StubServer.list(state.getJSONArray("cities"))) {
					if (town.getString("town_code").equals(address.getString("city_id"))) {
						address.put("city", town.getString("town_desc"));
					}
				}
			}
		}
		JSONObject job = a.getJSONObject("job_desc");
		job.put("designation", desc("combobox_designation", "designation", job.getString("designation_id")))
				.put("income", desc("combobox_slry_range", "slry_range", job.getString("income_id")));
		JSONArray trades = new JSONArray();
		for (int i = 0; i < job.getJSONArray("trade_code").length(); i++) {
			String code = job.getJSONArray("trade_code").getString(i);
			for (JSONObject trade : StubServer.list(general.getJSONArray("trades"))) {
				if (trade.getString("trade_code").equals(code)) {
					trades.put(trade);
				}
			}
		}
		job.put("trade_code", trades);
		JSONObject academic = a.getJSONObject("academic_info");
		String status = academic.getString("highest_academic_status_id");
		JSONObject fields = general.getJSONObject("academic_fields").optJSONObject(status);
		academic.put("highest_academic_status", desc("combobox_acad_sts", "adacsts", status))
				.put("academic_fields", fields == null ? "" : fields.optString(academic.getString("academic_fields_id")));
		JSONObject heir = a.getJSONObject("heir_info");
		heir.put("heir_nationality", desc("combobox_country", "country", heir.getString("heir_nationality_id")));
		return a;
	}

	/** The description of a code in a choice list whose entries are {prefix_code, prefix_desc}; "" when absent. */
	private String desc(String combo, String prefix, String code) throws Exception {
		for (JSONObject entry : StubServer.list(combos.getJSONArray(combo))) {
			if (entry.getString(prefix + "_code").equals(code)) {
				return entry.getString(prefix + "_desc");
			}
		}
		return "";
	}
}
