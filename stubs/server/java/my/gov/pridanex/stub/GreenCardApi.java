/*
 * Part of the stand-in web API (see StubServer): the green card holders, found by ID type and
 * number. A card's status comes from its expiry date and today: expired once the date has passed,
 * and renewable from 180 days before it.
 */
package my.gov.pridanex.stub;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class GreenCardApi {

	/** The holders as the data file keeps them: id_type, id_no, and what the status shows. */
	public final List<JSONObject> holders;

	GreenCardApi(StubServer s) throws Exception {
		holders = StubServer.list(s.loadArray("greencard_holders.json"));
		s.route("green_card/status", request -> {
			for (JSONObject holder : holders) {
				if (holder.getString("id_type").equals(request.get("id_type"))
						&& holder.getString("id_no").equalsIgnoreCase(request.get("id_no"))) {
					return StubServer.ok(status(holder));
				}
			}
			return StubServer.noRecord("No green card for this ID");
		});
	}

	/** The holder's record as the status search answers it. */
	static JSONObject status(JSONObject holder) throws Exception {
		JSONObject status = new JSONObject(holder.toString());
		status.remove("id_type");
		status.remove("id_no");
		LocalDate expiry = LocalDate.parse(holder.getString("expiry_date"), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
		boolean expired = expiry.isBefore(LocalDate.now());
		return status.put("image_url", StubServer.url("images/" + holder.getString("id_no") + ".jpg"))
				.put("card_status_desc", expired ? "Expired" : "Valid")
				.put("card_status_code", expired ? "2" : "1")
				.put("show_renew", expiry.isBefore(LocalDate.now().plusDays(180)) ? 1 : 0);
	}
}
