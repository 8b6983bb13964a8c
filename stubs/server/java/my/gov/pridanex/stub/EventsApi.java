/*
 * Part of the stand-in web API (see StubServer): events and trainings (green card, ABM, CCD, CPD,
 * PLBK), filtered and paged as asked, and the PLBK registrations, kept in memory.
 *
 * A record's state is the state name (from the app's states4) that ends its location, or the
 * green card's "state"; a record's month comes from its date, an ABM course's region and month
 * from its code (ABM/region/month/year/batch) and a PLBK course's month from its date range.
 */
package my.gov.pridanex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventsApi {

	private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	public final List<JSONObject> events, greenCards, abm, ccd, cpd, plbk;
	/** The PLBK registrations received, each with the fields the app sent. */
	public final List<JSONObject> registrations = new ArrayList<JSONObject>();
	private final JSONArray states;

	EventsApi(StubServer s) throws Exception {
		JSONObject data = s.loadObject("events.json");
		events = StubServer.list(data.getJSONArray("events"));
		greenCards = StubServer.list(data.getJSONArray("green_card"));
		abm = StubServer.list(data.getJSONArray("abm"));
		ccd = StubServer.list(data.getJSONArray("ccd"));
		cpd = StubServer.list(data.getJSONArray("cpd"));
		plbk = StubServer.list(data.getJSONArray("plbk"));
		states = s.general.states;
		s.route("event/event_list", request -> StubServer.page(select(events, r -> inState(request, r.getString("location"))),
				request, "No event found"));
		s.route("event/green_card_training_list", request -> {
			List<JSONObject> found = select(greenCards, r -> inState(request, ", " + r.getString("state"))
					&& StubServer.matches(request.get("month_code"), r.getString("date").substring(3, 5)));
			if (!request.get("lat").isEmpty()) {
				double lat = Double.parseDouble(request.get("lat")), lon = Double.parseDouble(request.get("lon"));
				found.sort(Comparator.comparingDouble(r -> StubServer.distance(lat, lon,
						Double.parseDouble(r.optString("lat")), Double.parseDouble(r.optString("long")))));
			}
			return StubServer.page(found, request, "No green card training found");
		});
		s.route("event/abm_training_list", request -> StubServer.page(select(abm, r -> {
			String[] code = r.getString("code").split("/");
			return StubServer.matches(request.get("abm_location_code"), code[1])
					&& StubServer.matches(request.get("month_code"), code[2]);
		}), request, "No ABM training found"));
		s.route("event/get_training_list_ccd", request -> {
			List<JSONObject> found = select(ccd, r -> inState(request, r.getString("location"))
					&& StubServer.matches(request.get("month_code"), r.getString("date_start").substring(5, 7)));
			// Dates go out as the app reads them, "yyyy-MM-dd" with the zone offset of this machine.
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), zoned = new SimpleDateFormat("yyyy-MM-dd Z");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject r : found) {
				out.add(new JSONObject(r.toString()).put("date_start", zoned.format(day.parse(r.getString("date_start"))))
						.put("date_end", zoned.format(day.parse(r.getString("date_end")))));
			}
			return StubServer.page(out, request, "No CCD training found");
		});
		s.route("event/cpd_training_list", request -> {
			JSONArray out = new JSONArray();
			for (JSONObject r : cpd) {
				out.put(new JSONObject().put("title", r.getString("title")).put("url_path", StubServer.url(r.getString("url_path"))));
			}
			return StubServer.ok(out);
		});
		s.route("documents/", request -> {
			String title = "Not found";
			for (JSONObject r : cpd) {
				title = r.getString("url_path").equals(request.path) ? r.getString("title") : title;
			}
			String text = "BT /F1 18 Tf 50 780 Td (" + title + ") Tj ET";
			return new StubServer.Raw("application/pdf", ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
					+ "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]"
					+ "/Contents 4 0 R/Resources<</Font<</F1<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>>>>>>>endobj\n"
					+ "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\n"
					+ "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
		});
		s.route("event/plbk_training_list", request -> StubServer.page(select(plbk, r -> inState(request, r.getString("location"))
				&& (request.get("month_code").isEmpty()
						|| r.getString("date_range").contains(MONTHS[Integer.parseInt(request.get("month_code")) - 1]))),
				request, "No PLBK training found"));
		s.route("event/plbk_training_register", request -> {
			if (select(plbk, r -> r.getString("course_id").equals(request.get("course_id"))).isEmpty()) {
				return StubServer.status(404, "Course not found");
			}
			for (JSONObject r : registrations) {
				if (r.getString("id_no").equals(request.get("id_no")) && r.getString("course_id").equals(request.get("course_id"))) {
					return StubServer.status(409, "This IC No is already registered for this course");
				}
			}
			JSONObject registration = new JSONObject();
			for (String name : request.fields.keySet()) {
				registration.put(name, request.get(name));
			}
			registrations.add(registration);
			return StubServer.ok(new JSONObject().put("registration_status", 1));
		});
	}

	/** Whether the request's state_code is unset or names the state that ends the location. */
	private boolean inState(StubServer.Request request, String location) throws Exception {
		String code = request.get("state_code");
		for (JSONObject state : StubServer.list(states)) {
			if (state.getString("state_code").equals(code)) {
				return location.endsWith(", " + state.getString("state_name"));
			}
		}
		return code.isEmpty();
	}

	private interface Check {
		boolean test(JSONObject record) throws Exception;
	}

	private static List<JSONObject> select(List<JSONObject> records, Check check) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject r : records) {
			if (check.test(r)) {
				found.add(r);
			}
		}
		return found;
	}
}
