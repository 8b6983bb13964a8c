/*
 * Tests the training menu of the events area: a TabHost of five tabs, each an embedded activity
 * held by the menu's LocalActivityManager and fed from the stub server's event lists. tab and
 * openMenu launch the events menu, follow to TrainingMenuActivity, wait through loaded until no
 * ProgressDialog is showing, then tap a tab by its position in TABS. Static helpers read list rows
 * by item type, filter and project the stub's JSON records into expected lists, choose items in
 * picker dialogs and count received requests. The PLBK tests share the plbk field set by
 * openWizard and walk the registration wizard's ViewFlipper pages (0 IC, 1 form, 2 confirmation, 3
 * summary, 4 completion) with next, enterIc and fillForm.
 */
package my.gov.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import my.gov.pridanex.model.ABMTraining;
import my.gov.pridanex.model.CCD;
import my.gov.pridanex.model.CPD;
import my.gov.pridanex.model.PlbkTraining;
import my.gov.pridanex.model.StaticLists;
import my.gov.pridanex.stub.StubServer;
import my.gov.pridanex.view.EmbeddedBrowserActivity;
import my.gov.pridanex.view.eventstraining.EventsAndTrainingMenuActivity;
import my.gov.pridanex.view.eventstraining.GreenCard;
import my.gov.pridanex.view.eventstraining.TrainingCCDDetailActivity;
import my.gov.pridanex.view.eventstraining.TrainingMenuActivity;
import my.gov.pridanex.view.eventstraining.TrainingPLBKActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TrainingTest extends AppTestCase {

	/**
	 * Twelve digits; the wizard derives the birth date from the first six, 900215 giving
	 * 15-02-1990.
	 */
	private static final String IC = "900215105123";

	/**
	 * Set by openMenu and null before it; tab and menuHasFiveTabs read it.
	 */
	private TrainingMenuActivity menu;

	/**
	 * Tab labels in widget order; tab() uses a label's position here as the child tab index, so
	 * "CCD" is tab 2.
	 */
	private static final List<String> TABS = Arrays.asList("Green Card", "ABM", "CCD", "CPD", "PLBK");

	/** Opens the training menu and taps the tab. */
	private Activity tab(String label) throws Exception {
		// Every call launches a fresh events menu and training menu.
		openMenu();
		((TabHost) menu.findViewById(R.id.TabHost2)).getTabWidget().getChildTabViewAt(TABS.indexOf(label)).performClick();
		// The tab's content is an embedded activity, so it is read from the menu's
		// LocalActivityManager.
		return menu.getLocalActivityManager().getCurrentActivity();
	}

	private void openMenu() throws Exception {
		Activity start = launch(EventsAndTrainingMenuActivity.class);
		start.findViewById(R.id.btnTraining).performClick();
		menu = (TrainingMenuActivity) follow(start);
		loaded();
	}

	/** Waits for the current tab's list to load, so that no answer outlives the test. */
	private static void loaded() throws InterruptedException {
		// getShownDialogs keeps dialogs that were shown and later dismissed, so only a
		// ProgressDialog still showing holds the wait.
		waitFor("the tab's list", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** The rows of a list (its loading row left out), each mapped to a text. */
	static <T> List<String> rows(ListView list, Class<T> type, Function<T, String> field) {
		List<String> rows = new ArrayList<String>();
		// The adapter is read again on each pass; a null adapter gives an empty list, and items of
		// another type are skipped, so an adapter of two GreenCards and a loading row yields two
		// names.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) {
				rows.add(field.apply(type.cast(list.getAdapter().getItem(i))));
			}
		}
		return rows;
	}

	/** The records that pass the filter. */
	static List<JSONObject> where(List<JSONObject> records, Predicate<JSONObject> filter) {
		// The stream keeps the records' order, so expected lists compare in list order.
		return records.stream().filter(filter).collect(Collectors.toList());
	}

	static List<String> values(List<JSONObject> records, String key) {
		// optString gives an empty string for a missing key, so every record yields one entry.
		return records.stream().map(r -> r.optString(key)).collect(Collectors.toList());
	}

	/** Taps a picker field and chooses the item with the text in its dialog. */
	static void pick(View field, String item) {
		// The click opens the picker, taken as the latest AlertDialog; the item is chosen by the
		// position of its exact text.
		field.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(items(dialog).indexOf(item));
	}

	static List<String> items(AlertDialog dialog) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
			// Entries are compared by each adapter item's toString.
			items.add(dialog.getListView().getAdapter().getItem(i).toString());
		}
		return items;
	}

	static long requests(StubServer server, String path) {
		// Counts received requests whose path equals the given path exactly.
		return new ArrayList<StubServer.Request>(server.received).stream().filter(r -> r.path.equals(path)).count();
	}

	/** The training menu holds the five tabs, in order, each with its label and its list. */
	@Test
	public void menuHasFiveTabs() throws Exception {
		openMenu();
		// Screen names build the expected class name: "GreenCard" must give
		// TrainingGreenCardActivity in TrainingMenuActivity's package.
		String[] screens = { "GreenCard", "ABM", "CCD", "CPD", "PLBK" };
		TabHost host = (TabHost) menu.findViewById(R.id.TabHost2);
		assertEquals(TABS.size(), host.getTabWidget().getTabCount());
		for (int i = 0; i < screens.length; i++) {
			host.getTabWidget().getChildTabViewAt(i).performClick();
			// Waiting after each tap lets that tab's load end before its checks and the next tap.
			loaded();
			assertEquals(TABS.get(i), host.getCurrentTabTag());
			assertEquals(TABS.get(i), text(host.getTabWidget().getChildTabViewAt(i), R.id.tabWidgetText));
			assertEquals(TrainingMenuActivity.class.getPackage().getName() + ".Training" + screens[i] + "Activity",
					menu.getLocalActivityManager().getCurrentActivity().getClass().getName());
		}
	}

	/** Green card trainings page up to the server's last page and no further; state and month filter them. */
	@Test
	public void greenCardListPagesAndFilters() throws Exception {
		Activity greenCard = tab("Green Card");
		ListView list = (ListView) greenCard.findViewById(R.id.listView1);
		List<String> all = values(server.events.greenCards, "company_name");
		// The first page holds the first ten records of the stub's list.
		waitFor("the first page", () -> rows(list, GreenCard.class, g -> g.name).equals(all.subList(0, 10)));
		// Asking the adapter for position 10, just past the first page, makes the list request the
		// next page.
		list.getAdapter().getView(10, null, list);
		waitFor("the last page", () -> rows(list, GreenCard.class, g -> g.name).equals(all));
		// The count equal to the record count shows no loading row remains after the last page.
		assertEquals(all.size(), list.getAdapter().getCount());
		// Exactly two list requests: the first page and the last, and no third for a page past the
		// end.
		assertEquals(2, requests(server, "event/green_card_training_list"));
		pick(greenCard.findViewById(R.id.textView1), "Selangor");
		pick(greenCard.findViewById(R.id.textView2), "February");
		greenCard.findViewById(R.id.cidbImageView1).performClick();
		// The expected set is the stub's records with state Selangor and a date containing "-02-",
		// in stub order.
		List<String> found = values(where(server.events.greenCards,
				r -> r.optString("state").equals("Selangor") && r.optString("date").contains("-02-")), "company_name");
		assertFalse(found.isEmpty());
		waitFor("the Selangor trainings of February", () -> rows(list, GreenCard.class, g -> g.name).equals(found));
	}

	/** A green card training opens its detail (dial, register link) and the map with its marker. */
	@Test
	public void greenCardDetailAndMap() throws Exception {
		// Telephony is declared present so that a contact tap is expected to start a dial intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		Activity greenCard = tab("Green Card");
		ListView list = (ListView) greenCard.findViewById(R.id.listView1);
		waitFor("the list", () -> !rows(list, GreenCard.class, g -> g.name).isEmpty());
		JSONObject record = server.events.greenCards.get(0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity detail = follow(greenCard);
		assertEquals(record.getString("place"), text(detail, R.id.textView2));
		assertEquals(record.getString("date"), text(detail, R.id.textView4));
		assertEquals(record.getString("location"), text(detail, R.id.textView9));
		ListView contacts = (ListView) detail.findViewById(R.id.listView1);
		JSONArray numbers = record.getJSONArray("contact_no");
		// The second contact number is tapped; the expected tel: URI drops its dashes, so
		// "03-1234" would become "tel:031234".
		contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + numbers.getString(1).replace("-", ""), dial.getDataString());
		detail.findViewById(R.id.registerText).performClick();
		Intent register = shadowOf(detail).getNextStartedActivity();
		assertEquals(EmbeddedBrowserActivity.class.getName(), register.getComponent().getClassName());
		// The register link opens the embedded browser on a URL ending in "/" and the record's
		// training_code.
		assertTrue(register.getStringExtra("url").endsWith("/" + record.getString("training_code")));
		detail.findViewById(R.id.addressContainer).performClick();
		FragmentActivity map = (FragmentActivity) follow(detail);
		List<MarkerOptions> markers = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map))
				.getMap().getMarkers();
		assertEquals(1, markers.size());
		// A delta of 0 means the marker must sit exactly at the record's lat and long.
		assertEquals(record.getDouble("lat"), markers.get(0).getPosition().latitude, 0);
		assertEquals(record.getDouble("long"), markers.get(0).getPosition().longitude, 0);
		assertEquals(record.getString("place"), markers.get(0).getTitle());
	}

	/** ABM trainings open unfiltered; the location and month pickers narrow them. */
	@Test
	public void abmFiltersByLocationAndMonth() throws Exception {
		Activity abm = tab("ABM");
		ListView list = (ListView) abm.findViewById(R.id.lvAbmTrainings);
		// Unfiltered, the rows must be every ABM record's code in the stub's order.
		waitFor("all ABM trainings", () -> rows(list, ABMTraining.class, t -> t.code).equals(values(server.events.abm, "code")));
		pick(abm.findViewById(R.id.textView1), "Wilayah Tengah");
		pick(abm.findViewById(R.id.textView2), "March");
		abm.findViewById(R.id.cidbImageView1).performClick();
		// The test takes the records whose code starts with ABM/TGH/03/ as the Wilayah Tengah
		// trainings of March.
		List<String> found = values(where(server.events.abm, r -> r.optString("code").startsWith("ABM/TGH/03/")), "code");
		assertFalse(found.isEmpty());
		waitFor("the March trainings of Wilayah Tengah", () -> rows(list, ABMTraining.class, t -> t.code).equals(found));
	}

	/** CCD programmes filtered by state and month show their dates as dd-MM-yyyy. */
	@Test
	public void ccdFiltersAndShowsDates() throws Exception {
		Activity ccd = tab("CCD");
		ListView list = (ListView) ccd.findViewById(R.id.listView1);
		// The row count must equal the stub's CCD record count.
		waitFor("the CCD list", () -> list.getAdapter().getCount() == server.events.ccd.size());
		pick(ccd.findViewById(R.id.textView1), "Selangor");
		pick(ccd.findViewById(R.id.textView2), "April");
		ccd.findViewById(R.id.cidbImageView1).performClick();
		List<JSONObject> found = where(server.events.ccd,
				r -> r.optString("location").endsWith(", Selangor") && r.optString("date_start").contains("-04-"));
		assertEquals(1, found.size());
		waitFor("the April programme in Selangor", () -> list.getAdapter().getCount() == 1);
		JSONObject record = found.get(0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(record.getString("prog_name"), text(row, R.id.textView1));
		// Each stored date splits on "-" into year, month, day and is expected back as
		// day-month-year.
		String[] start = record.getString("date_start").split("-"), end = record.getString("date_end").split("-");
		assertEquals(start[2] + "-" + start[1] + "-" + start[0], text(row, R.id.textView3));
		assertEquals(end[2] + "-" + end[1] + "-" + end[0], text(row, R.id.textView4));
	}

	/** A CCD programme whose dates did not parse goes through a parcel and still shows no dates. */
	@Test
	public void ccdWithoutDatesGoesThroughAParcel() throws Exception {
		JSONObject record = server.events.ccd.get(0);
		Parcel parcel = Parcel.obtain();
		// Writes a CCD built from the record into a Parcel; setDataPosition(0) rewinds it, since
		// reading would otherwise start at the end of the written data.
		new CCD(record).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		CCD copy = CCD.CREATOR.createFromParcel(parcel);
		assertEquals(record.getString("prog_name"), copy.programName);
		// The name survives the parcel, and both date getters give empty strings.
		assertEquals("", copy.getStartDate());
		assertEquals("", copy.getEndDate());
	}

	/** The CCD detail screen asks for the programmes and shows each in its page. */
	@Test
	public void ccdDetailShowsTheProgrammes() throws Exception {
		// Launched directly rather than through the tabs; loaded then waits for its request to
		// end.
		Activity detail = launch(TrainingCCDDetailActivity.class);
		loaded();
		// The page is the first child of the content frame, a WebView filled through
		// loadDataWithBaseURL.
		WebView page = (WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		for (String name : values(server.events.ccd, "prog_name")) {
			assertTrue(name, html.contains(name));
		}
		// The screen sends exactly one CCD list request.
		assertEquals(1, requests(server, "event/get_training_list_ccd"));
	}

	/** A CPD title opens its document in the viewer; Back returns to the titles. */
	@Test
	public void cpdTitleOpensItsDocument() throws Exception {
		Activity cpd = tab("CPD");
		ListView list = (ListView) cpd.findViewById(R.id.lvCPDTraining);
		waitFor("the CPD titles", () -> rows(list, CPD.class, c -> c.title).equals(values(server.events.cpd, "title")));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ViewFlipper flipper = (ViewFlipper) cpd.findViewById(R.id.vfCPDTraining);
		assertEquals(1, flipper.getDisplayedChild());
		// The expected URL is the document viewer prefix followed by the stub URL of the record's
		// url_path.
		assertEquals("http://docs.google.com/viewer?url=" + StubServer.url(server.events.cpd.get(1).getString("url_path")),
				shadowOf((WebView) cpd.findViewById(R.id.wvCPDWebview)).getLastLoadedUrl());
		// Back on the document page flips to page 0 and leaves the activity running.
		cpd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, flipper.getDisplayedChild());
		assertFalse(cpd.isFinishing());
	}

	/**
	 * Set by openWizard and plbkRegisterHandlerOpensTheWizard; later assertions read the PLBK list
	 * through it.
	 */
	private Activity plbk;

	/** Opens the PLBK tab, waits for its list and taps Register on the first row. */
	private Activity openWizard() throws Exception {
		plbk = tab("PLBK");
		ListView list = (ListView) plbk.findViewById(R.id.lvPLBKTrainingList);
		waitFor("the PLBK list", () -> !rows(list, PlbkTraining.class, t -> t.courseName).isEmpty());
		// The Register button is taken from the row view built for position 0, and follow returns
		// the activity it starts.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnPLBKTrainingRegister).performClick();
		return follow(plbk);
	}

	/** Enters the IC on the first step and leaves the field, as a user moving on would. */
	private static void enterIc(Activity wizard, String ic) {
		EditText field = (EditText) wizard.findViewById(R.id.txtPlbkRegIcNo);
		// Focus goes to the IC field before the text and to the name field after, so the field
		// loses focus as a user's would; the birth date assertions depend on this sequence.
		field.requestFocus();
		field.setText(ic);
		wizard.findViewById(R.id.txtPlbkRegisterName).requestFocus();
	}

	private static void next(Activity wizard) {
		wizard.findViewById(R.id.btnPlbkRegisterNext).performClick();
	}

	/**
	 * The PLBK list opens on the current month's courses and Register opens the wizard on the first,
	 * whose own checks follow: empty IC, wrong IC length, missing fields, a city before a state; the
	 * state's cities are those of states4.
	 */
	@Test
	public void plbkListAndWizardChecks() throws Exception {
		Activity wizard = openWizard();
		// Calendar.MONTH counts from 0, matching the index into StaticLists.months, so the list
		// opens on the current month's name.
		String month = StaticLists.months[Calendar.getInstance().get(Calendar.MONTH)];
		assertEquals(month, text(plbk, R.id.tvPLBKTrainingMonth));
		// The expected courses are those whose date_range contains that month name, in stub order.
		List<JSONObject> found = where(server.events.plbk, r -> r.optString("date_range").contains(month));
		assertFalse(found.isEmpty());
		assertEquals(values(found, "course_id"), rows((ListView) plbk.findViewById(R.id.lvPLBKTrainingList), PlbkTraining.class, t -> t.courseId));
		assertEquals(found.get(0).getString("training_centre"), text(wizard, R.id.txtPlbkRegisterTrainingCenter));
		ViewFlipper flipper = (ViewFlipper) wizard.findViewById(R.id.vfPlbkRegistationWizard);
		next(wizard);
		assertEquals("Please enter an IC No", alert());
		// Eleven digits, one short of twelve, give the invalid-IC alert and keep the wizard on
		// page 0.
		enterIc(wizard, "90021510512");
		next(wizard);
		assertEquals("Invalid IC No !", alert());
		assertEquals(0, flipper.getDisplayedChild());
		enterIc(wizard, IC);
		next(wizard);
		assertEquals(1, flipper.getDisplayedChild());
		next(wizard);
		// With the form empty, all nine required-field messages come in one alert, joined by
		// newlines, in this order.
		assertEquals("Name is required\nAge is required\nAddress 1 is required\nState is required\nCity is required\n"
				+ "Postcode is required\nPhone(home) is required\nPhone(mobile) is required\nPosition is required", alert());
		wizard.findViewById(R.id.txtPlbkRegisterCity).performClick();
		// The city picker only shows a toast until a state has been chosen.
		assertEquals("Please select state first", ShadowToast.getTextOfLatestToast());
		pick(wizard.findViewById(R.id.txtPlbkRegisterState), "Sabah");
		wizard.findViewById(R.id.txtPlbkRegisterCity).performClick();
		// The expected cities are Sabah's town_desc values from the stub's states list, in order;
		// the pickers leave the wizard on page 1.
		JSONObject sabah = where(StubServer.list(server.general.states), r -> r.optString("state_name").equals("Sabah")).get(0);
		assertEquals(values(StubServer.list(sabah.getJSONArray("cities")), "town_desc"), items(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(1, flipper.getDisplayedChild());
	}

	/** The row's register handler of the PLBK list opens the wizard on that row's course. */
	@Test
	public void plbkRegisterHandlerOpensTheWizard() throws Exception {
		plbk = tab("PLBK");
		ListView list = (ListView) plbk.findViewById(R.id.lvPLBKTrainingList);
		waitFor("the PLBK list", () -> !rows(list, PlbkTraining.class, t -> t.courseName).isEmpty());
		((TrainingPLBKActivity) plbk).RegisterPlbkCourse(list.getAdapter().getView(0, null, list).findViewById(R.id.btnPLBKTrainingRegister));
		assertEquals(((PlbkTraining) list.getAdapter().getItem(0)).trainingCentre, text(follow(plbk), R.id.txtPlbkRegisterTrainingCenter));
	}

	/** Fills the form (Selangor and its first city) and passes the confirmation, up to the summary. */
	private static void fillForm(Activity wizard) {
		((TextView) wizard.findViewById(R.id.txtPlbkRegisterName)).setText("Mohd Hafiz bin Abdullah");
		((TextView) wizard.findViewById(R.id.txtPlbkRegisterAge)).setText("36");
		((TextView) wizard.findViewById(R.id.txtPlbkRegisterAddress1)).setText("No 12, Jalan Kenanga 3");
		((TextView) wizard.findViewById(R.id.txtPlbkRegisterPostcode)).setText("40150");
		((TextView) wizard.findViewById(R.id.txtPlbkRegisterPhoneHome)).setText("03-5512 3456");
		((TextView) wizard.findViewById(R.id.txtPlbkRegisterPhoneMobile)).setText("012-345 6789");
		// The state is picked before the city, whose picker needs a state first.
		pick(wizard.findViewById(R.id.txtPlbkRegisterState), "Selangor");
		pick(wizard.findViewById(R.id.txtPlbkRegisterCity), "Shah Alam");
		pick(wizard.findViewById(R.id.txtPlbkRegisterPosition), "Penyelia Tapak");
		// The first next validates the form and shows the confirmation; the second passes it to
		// the summary on page 3.
		next(wizard);
		next(wizard);
	}

	/** An email and company name entered, then cleared after going back, are sent empty. */
	@Test
	public void clearedEmailAndCompanyAreSentEmpty() throws Exception {
		Activity wizard = openWizard();
		enterIc(wizard, IC);
		next(wizard);
		((TextView) wizard.findViewById(R.id.txtPlbkRegisterEmail)).setText("hafiz@example.com");
		((TextView) wizard.findViewById(R.id.txtPlbkRegisterCompanyName)).setText("Binaan Hafiz Sdn Bhd");
		fillForm(wizard);
		// The summary shows the email entered on the form.
		assertEquals("hafiz@example.com", text(wizard, R.id.tvPlbkRegisterEmail3));
		((NavActivity) wizard).goBack(null);
		((NavActivity) wizard).goBack(null);
		((TextView) wizard.findViewById(R.id.txtPlbkRegisterEmail)).setText("");
		((TextView) wizard.findViewById(R.id.txtPlbkRegisterCompanyName)).setText("");
		// After going back twice to the form, three taps pass form, confirmation and then Submit
		// on the summary.
		next(wizard);
		next(wizard);
		next(wizard);
		waitFor("the registration", () -> server.events.registrations.size() == 1);
		// The cleared fields reach the stub as empty strings rather than the values entered
		// earlier.
		assertEquals("", server.events.registrations.get(0).getString("email"));
		assertEquals("", server.events.registrations.get(0).getString("company_name"));
	}

	/** A registration: the birth date from the IC, the form, confirmation, summary, stored, completion; a second one refused. */
	@Test
	public void registersOnceAndRefusesASecondTime() throws Exception {
		Activity wizard = openWizard();
		ViewFlipper flipper = (ViewFlipper) wizard.findViewById(R.id.vfPlbkRegistationWizard);
		enterIc(wizard, IC);
		// The IC's first six digits 900215 become the birth date 15-02-1990 once the field loses
		// focus.
		assertEquals("15-02-1990", text(wizard, R.id.txtPlbkRegisterDob));
		assertEquals(IC, text(wizard, R.id.txtPlbkRegisterIc));
		next(wizard);
		fillForm(wizard);
		assertEquals(3, flipper.getDisplayedChild());
		assertEquals("Penyelia Tapak", text(wizard, R.id.tvPlbkRegisterPosition3));
		// The summary address is address 1, a blank line, then "city, postcode state".
		assertEquals("No 12, Jalan Kenanga 3\n\nShah Alam, 40150 Selangor", text(wizard, R.id.tvPlbkRegisterAddress3));
		// No email was entered, so its summary row is hidden.
		assertEquals(View.GONE, wizard.findViewById(R.id.plbkRegEmail3Row).getVisibility());
		assertEquals("Submit", text(wizard, R.id.btnPlbkRegisterNext));
		next(wizard);
		// Submit is asynchronous; page 4 shows once the server has answered.
		waitFor("the completion page", () -> flipper.getDisplayedChild() == 4);
		assertEquals(1, server.events.registrations.size());
		JSONObject stored = server.events.registrations.get(0);
		assertEquals(IC, stored.getString("id_no"));
		// The birth date is sent as year-month-day, 1990-02-15, while the screen shows
		// day-month-year.
		assertEquals("1990-02-15", stored.getString("dob"));
		// The state and city codes sent are those of the picked Selangor and Shah Alam.
		assertEquals("SL", stored.getString("state_code"));
		assertEquals("SLT1", stored.getString("city_code"));
		assertEquals(rows((ListView) plbk.findViewById(R.id.lvPLBKTrainingList), PlbkTraining.class, t -> t.courseId).get(0),
				stored.getString("course_id"));

		// A second registration of the same IC for the same first course is refused with an alert;
		// the wizard stays on the summary and the stub still holds one record.
		Activity again = openWizard();
		enterIc(again, IC);
		next(again);
		fillForm(again);
		next(again);
		waitFor("the refusal", () -> alert().equals("This IC No is already registered for this course"));
		assertEquals(3, ((ViewFlipper) again.findViewById(R.id.vfPlbkRegistationWizard)).getDisplayedChild());
		assertEquals(1, server.events.registrations.size());
	}
}
