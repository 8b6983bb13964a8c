/*
 * Tests the events list and its detail screen against the stub's events, borrowing the list, pick
 * and request-count helpers from TrainingTest. openEvents stores the list in a field that titles
 * and open then read, so each test must call it first. Expected titles come from the stub's
 * records: where selects records and values projects a field from them.
 */
package my.gov.pridanex;

import static my.gov.pridanex.TrainingTest.pick;
import static my.gov.pridanex.TrainingTest.requests;
import static my.gov.pridanex.TrainingTest.rows;
import static my.gov.pridanex.TrainingTest.values;
import static my.gov.pridanex.TrainingTest.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import my.gov.pridanex.view.eventstraining.Event;
import my.gov.pridanex.view.eventstraining.EventsAndTrainingMenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EventsTest extends AppTestCase {

	/**
	 * Set by openEvents and read by titles and open.
	 */
	private ListView list;

	/** Opens the events list from the events and training menu and waits for its first page. */
	private Activity openEvents() throws Exception {
		Activity menu = launch(EventsAndTrainingMenuActivity.class);
		menu.findViewById(R.id.btnEvents).performClick();
		Activity events = follow(menu);
		list = (ListView) events.findViewById(R.id.listView1);
		waitFor("the first page", () -> !titles().isEmpty());
		return events;
	}

	private List<String> titles() {
		// Maps each Event item of the list to its title, skipping the loading row as the
		// TrainingTest helper does.
		return rows(list, Event.class, e -> e.title);
	}

	/** Opens the detail of a row. */
	private Activity open(Activity events, int row) throws Exception {
		// The row's own view is built and passed along, with the position also used as the id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return follow(events);
	}

	/** The list opens on all events; the Selangor filter then lists only Selangor events. */
	@Test
	public void listsAllEventsThenFiltersByState() throws Exception {
		Activity events = openEvents();
		// The first page holds the stub's first ten events in order.
		assertEquals(values(server.events.events, "title").subList(0, 10), titles());
		pick(events.findViewById(R.id.textView1), "Selangor");
		// cidbImageView1 applies the state that was picked.
		events.findViewById(R.id.cidbImageView1).performClick();
		List<String> selangor = values(where(server.events.events, r -> r.optString("location").endsWith(", Selangor")), "title");
		// More than one match and fewer than a full page, so a filter that is missing or wrong
		// could not pass.
		assertTrue(selangor.size() > 1 && selangor.size() < 10);
		waitFor("the Selangor events", () -> titles().equals(selangor));
	}

	/** Reaching the loading row fetches the next page; after the server's last page the row is gone. */
	@Test
	public void pagesToTheLastPage() throws Exception {
		openEvents();
		// Building the view at position 10, the loading row after ten events, asks for the next
		// page.
		list.getAdapter().getView(10, null, list);
		List<String> all = values(server.events.events, "title");
		waitFor("the second page", () -> titles().equals(all));
		assertEquals(all.size(), list.getAdapter().getCount());
		// Two list requests, for the first and second pages, and no third once the last page has
		// come.
		assertEquals(2, requests(server, "event/event_list"));
	}

	/** A row opens its detail with the record's fields; dial and email open the dialer and a mail chooser. */
	@Test
	public void rowOpensTheDetail() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		JSONObject event = server.events.events.get(0);
		Activity detail = open(openEvents(), 0);
		String[] keys = { "title", "ccd_points", "duration", "date", "fee", "location", "contact_person_name" };
		int[] views = { R.id.textView2, R.id.textView4, R.id.textView6, R.id.textView8, R.id.textView10, R.id.textView12, R.id.textView14 };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(event.getString(keys[i]), text(detail, views[i]));
		}
		detail.findViewById(R.id.cidbButton1).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialled number has its dashes removed.
		assertEquals("tel:" + event.getString("contact_no").replace("-", ""), dial.getDataString());
		detail.findViewById(R.id.cidbButton2).performClick();
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(event.getString("contact_email"), mail.getData().getSchemeSpecificPart());
	}

	/** A record with no phone and no email shows neither button. */
	@Test
	public void detailHidesMissingContacts() throws Exception {
		// The first record with no contact_no and an empty email; it must lie on the first page so
		// it can be opened without paging.
		JSONObject event = where(server.events.events, r -> !r.has("contact_no") && r.optString("contact_email").isEmpty()).get(0);
		int row = server.events.events.indexOf(event);
		assertTrue(row < 10);
		Activity detail = open(openEvents(), row);
		assertEquals(event.getString("title"), text(detail, R.id.textView2));
		assertEquals(View.GONE, detail.findViewById(R.id.cidbButton1).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.cidbButton2).getVisibility());
	}
}
