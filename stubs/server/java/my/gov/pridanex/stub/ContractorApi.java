/*
 * Part of the stand-in web API (see StubServer): the contractor register, searched by name,
 * grade, category/specialization, state/district and rating, or by distance; the zip of every
 * company name the app's autocomplete downloads; the status of registration applications; and
 * the registered personnel, searched by ID, trade, state or distance. Every search pages its
 * answer.
 *
 * A record carries the keys the app reads plus the ones the search needs (state and district
 * codes, rating, lat/lon; an application's SSM/ROS number), which the answer leaves out. Grade,
 * category, specialization and trade codes come from the look-ups in general.json, matched by
 * their description, so they agree with what the app picks.
 */
package my.gov.pridanex.stub;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContractorApi {

	private static final String[] CONTRACTOR = { "company_name", "cidb_reg_no", "grade_desc", "expiry_status",
			"expiry_date", "location", "contact_no", "specialization_desc" };
	private static final String[] APPLICATION = { "cidb_no", "application_no", "approval_date", "status", "duration",
			"grade_desc", "payment", "remark", "company_name" };
	private static final String[] PERSONNEL = { "image_url", "name", "id_type_code", "new_id_no", "old_id_no",
			"passport_no", "nationality", "category_desc", "trade_desc", "registered_location", "position",
			"company_name" };
	/** The personnel ID field searched for each ID type code. */
	private static final Map<String, String> ID_FIELD = Map.of("1", "new_id_no", "2", "passport_no", "3", "old_id_no");

	public final List<JSONObject> contractors, applications, personnel;
	/** Look-up description -> code: grades, trades, and "category/specialization" -> both codes. */
	private final Map<String, String> codes = new HashMap<String, String>();

	ContractorApi(StubServer s) throws Exception {
		contractors = StubServer.list(s.loadArray("contractors.json"));
		applications = StubServer.list(s.loadArray("applications.json"));
		personnel = StubServer.list(s.loadArray("personnel.json"));
		for (JSONObject p : personnel) {
			String id = p.getString(ID_FIELD.get(p.getString("id_type_code")));
			p.put("image_url", StubServer.url("images/personnel-" + id + ".jpg"));
		}
		JSONObject general = s.loadObject("general.json");
		for (JSONObject grade : StubServer.list(general.getJSONArray("grades"))) {
			codes.put(grade.getString("grade_desc"), grade.getString("grade_code"));
		}
		for (JSONObject trade : StubServer.list(general.getJSONArray("trades"))) {
			codes.put(trade.getString("trade_desc"), trade.getString("trade_code"));
		}
		for (JSONObject c : StubServer.list(general.getJSONArray("categories"))) {
			codes.put(c.getString("category_desc") + "/" + c.getString("specialization_desc"),
					c.getString("category_code") + "/" + c.getString("specialization_code"));
		}
		s.route("contractor/contractor_list", request -> {
			String name = request.get("company_name").toLowerCase(Locale.US);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : contractors) {
				if (c.getString("company_name").toLowerCase(Locale.US).contains(name)
						&& StubServer.matches(request.get("grade_code"), codes.get(c.getString("grade_desc")))
						&& StubServer.matches(request.get("state_code"), c.getString("state_code"))
						&& StubServer.matches(request.get("district_code"), c.getString("district_code"))
						&& StubServer.matches(request.get("score"), c.getString("score"))
						&& inCategory(c, request.get("category_code"), request.get("subcategory_code"))) {
					found.add(c);
				}
			}
			return answer(found, CONTRACTOR, request, "No contractor found");
		});
		s.route("contractor/company_name.zip", request -> {
			StringBuilder names = new StringBuilder();
			for (JSONObject c : contractors) {
				names.append('"').append(c.getString("company_name")).append("\"\n");
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("company_name.txt"));
				zip.write(names.toString().getBytes(StandardCharsets.UTF_8));
			}
			return new StubServer.Raw("application/zip", bytes.toByteArray());
		});
		s.route("contractor/application_list", request -> {
			String name = request.get("company_name").toLowerCase(Locale.US);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject a : applications) {
				if (StubServer.matches(request.get("application_no"), a.getString("application_no"))
						&& StubServer.matches(request.get("ssm_koperasi_ros_no"), a.getString("ssm_koperasi_ros_no"))
						&& a.getString("company_name").toLowerCase(Locale.US).contains(name)) {
					found.add(a);
				}
			}
			return answer(found, APPLICATION, request, "No application found");
		});
		s.route("contractor/personnel_list", request -> {
			String id = request.get("id_no").trim();
			String field = ID_FIELD.get(request.get("id_type_code"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : personnel) {
				boolean idMatches = id.isEmpty();
				for (String f : field == null ? ID_FIELD.values() : List.of(field)) {
					idMatches |= id.equalsIgnoreCase(p.optString(f));
				}
				if (idMatches && StubServer.matches(request.get("trade_code"), codes.get(p.getString("trade_desc")))
						&& StubServer.matches(request.get("state_code"), p.getString("state_code"))) {
					found.add(p);
				}
			}
			return answer(found, PERSONNEL, request, "No record found");
		});
	}

	/** Whether one of the contractor's specializations is in the category and specialization asked. */
	private boolean inCategory(JSONObject contractor, String category, String specialization) throws Exception {
		for (JSONObject s : StubServer.list(contractor.getJSONArray("specialization_desc"))) {
			String[] code = codes.get(s.getString("category") + "/" + s.getString("subcategory")).split("/");
			if (StubServer.matches(category, code[0]) && StubServer.matches(specialization, code[1])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The request's page of the records found, each with the given keys only; a nearby search
	 * sorts them by distance from lat/lon and gives each its distance.
	 */
	private static JSONObject answer(List<JSONObject> found, String[] keys, StubServer.Request request, String none)
			throws Exception {
		boolean nearby = request.get("nearby").equals("1");
		Map<JSONObject, Double> km = new IdentityHashMap<JSONObject, Double>();
		if (nearby) {
			double lat = Double.parseDouble(request.get("lat")), lon = Double.parseDouble(request.get("lon"));
			for (JSONObject record : found) {
				km.put(record, StubServer.distance(lat, lon, record.getDouble("lat"), record.getDouble("lon")));
			}
			found.sort(Comparator.comparing(km::get));
		}
		List<JSONObject> answers = new ArrayList<JSONObject>();
		for (JSONObject record : found) {
			JSONObject answer = new JSONObject();
			for (String key : keys) {
				if (record.has(key)) {
					answer.put(key, record.get(key));
				}
			}
			if (nearby) {
				answer.put("distance", String.format(Locale.US, "%.1f km", km.get(record)));
			}
			answers.add(answer);
		}
		return StubServer.page(answers, request, none);
	}
}
