/*
 * Tests the contractor search screens under Robolectric against the inherited stub server: the
 * simple keyword search with autocomplete from an unzipped company-name file, its search history
 * popup, the paged result list with its detail and category screens, and the advanced and nearby
 * searches. The helpers chain together. menu reaches a screen from the main screen, and
 * simpleSearch also runs the unzip service that screen starts. search types a keyword and presses
 * the button to reach the result list. rows and suggestions read back what a list or the
 * autocomplete adapter holds. Some tests change the server first, by stopping it or adding
 * contractors, so the rows they expect follow from the stub's data.
 */
package my.gov.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.gov.pridanex.stub.StubServer;
import my.gov.pridanex.view.MainActivity;
import my.gov.pridanex.view.contractor.ContractorSearchActivity;
import my.gov.pridanex.view.contractor.ContractorSearchResultActivity;
import my.gov.pridanex.view.contractor.ContractorSearchSimpleActivity;
import my.gov.pridanex.view.utils.UnzipService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/**
 * Uses the inherited server field, whose contractor list some tests grow and whose received
 * requests they inspect.
 */
public class ContractorSearchTest extends AppTestCase {

	/** Opens a screen of the contractors menu from the main screen. */
	static <T extends Activity> T menu(int button, Class<T> screen) throws Exception {
		MainActivity main = launch(MainActivity.class);
		// imageView1 is the main screen's way into the contractors menu, and follow takes the
		// activity that click started.
		main.findViewById(R.id.imageView1).performClick();
		Activity menu = follow(main);
		menu.findViewById(button).performClick();
		// The typed result lets callers reach the screen's own views without a cast.
		return opened(screen);
	}

	/** Picks an item of the single-choice dialog a view opens. */
	static void pick(Activity activity, int view, String item) {
		activity.findViewById(view).performClick();
		// The click must open the dialog first, so the latest alert dialog is the one it just
		// showed.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = dialog.getListView().getAdapter();
		// Items are matched by their toString text, and the first equal one is clicked; with no
		// match the test fails, naming the missing item.
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(items.getItem(i).toString())) {
				shadowOf(dialog).clickOnItem(i);
				return;
			}
		}
		fail("no " + item);
	}

	/** The given text of each row a list shows, without its loading row. */
	static List<String> rows(ListView list, int textId) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null item marks the loading row at the list's end and is skipped, so a list of 10
			// records plus a loading row yields 10 texts.
			if (adapter.getItem(i) != null) {
				// Each row's view is built afresh with a null convertView, so rows scrolled off
				// screen are read too.
				rows.add(text(adapter.getView(i, null, list), textId));
			}
		}
		return rows;
	}

	/**
	 * Opens the simple search and runs the unzip service it starts on the downloaded zip. The
	 * service sends its start and finish broadcasts at once, and Robolectric finishes two ordered
	 * broadcasts pending for one receiver as one: a first receiver of the finish keeps them apart.
	 */
	private static Activity simpleSearch() throws Exception {
		Activity search = menu(R.id.btnContractors, ContractorSearchSimpleActivity.class);
		Application app = RuntimeEnvironment.getApplication();
		// The screen starts the unzip service itself, and it must appear among the started
		// services before unzipNames can take it.
		waitFor("the unzip service", () -> shadowOf(app).peekNextStartedService() != null);
		unzipNames(app);
		AutoCompleteTextView keyword = search.findViewById(R.id.txtSearchSimple);
		// A non-null adapter is taken here as the sign that the unzipped names have loaded.
		waitFor("the company names", () -> keyword.getAdapter() != null);
		return search;
	}

	/** Runs the started unzip service, a first receiver of its finish keeping its broadcasts apart. */
	private static void unzipNames(Application app) {
		IntentFilter finish = new IntentFilter(UnzipService.ACTION_UNZIP_FINISH);
		// Priority 1 puts this empty receiver ahead of the app's own receiver for the finish
		// action, so it takes one of the two pending ordered broadcasts.
		finish.setPriority(1);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		}, finish);
		// getNextStartedService consumes the intent the screen started, and handleIntent runs the
		// service's work at once on this thread.
		Robolectric.buildIntentService(UnzipService.class, shadowOf(app).getNextStartedService()).handleIntent();
	}

	/**
	 * Types a keyword into the simple search box, presses search and returns the result screen's
	 * list; the screen's names need not be unzipped for this to work.
	 */
	private static ListView search(Activity search, String keyword) throws Exception {
		((AutoCompleteTextView) search.findViewById(R.id.txtSearchSimple)).setText(keyword);
		search.findViewById(R.id.btnSearchContractor).performClick();
		return opened(ContractorSearchResultActivity.class).findViewById(R.id.lvContractorSearchResult);
	}

	/**
	 * Reads the names the keyword's adapter offers right now; the adapter must already be set, as
	 * it is after simpleSearch.
	 */
	private static List<String> suggestions(AutoCompleteTextView keyword) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < keyword.getAdapter().getCount(); i++) {
			// The adapter is backed by a cursor, so each item is a Cursor placed on that row, and
			// the name is read from its company_name column.
			Cursor cursor = (Cursor) keyword.getAdapter().getItem(i);
			names.add(cursor.getString(cursor.getColumnIndex("company_name")));
		}
		return names;
	}

	/** The keyword autocompletes from the downloaded names; a search lists the server's matches or shows its reason. */
	@Test
	public void simpleSearch_autocompleteAndMatches() throws Exception {
		Activity search = simpleSearch();
		AutoCompleteTextView keyword = search.findViewById(R.id.txtSearchSimple);
		keyword.requestFocus();
		keyword.setText("Pembinaan");
		List<String> expected = Arrays.asList("Pembinaan Anggun Sdn Bhd", "Pembinaan Sri Murni Sdn Bhd",
				"Pembinaan Teguh Jaya Sdn Bhd");
		// Filtering finishes off the calling thread, so the test waits until the adapter holds
		// exactly these three names.
		waitFor("the suggestions", () -> suggestions(keyword).equals(expected));

		// A keyword the stub has no match for makes the screen show the server's reason in an
		// alert instead of opening results.
		keyword.setText("Nowhere Builders");
		search.findViewById(R.id.btnSearchContractor).performClick();
		waitFor("the reason", () -> alert().equals("No contractor found"));

		// The lower-case keyword "teguh" is expected to match both names holding "Teguh".
		assertEquals(Arrays.asList("Pembinaan Teguh Jaya Sdn Bhd", "Teguh Maju Engineering Sdn Bhd"),
				rows(search(search, "teguh"), R.id.tvSearchResultCompanyName));
	}

	/** A company-name zip cut short fails the unzip: the screen shows why and offers no names. */
	@Test
	public void simpleSearch_brokenZipShowsTheFailure() throws Exception {
		Activity search = menu(R.id.btnContractors, ContractorSearchSimpleActivity.class);
		Application app = RuntimeEnvironment.getApplication();
		waitFor("the unzip service", () -> shadowOf(app).peekNextStartedService() != null);
		Intent unzip = shadowOf(app).getNextStartedService();
		// The service intent carries the downloaded zip as a file Uri in the "uri" extra, and its
		// path is the zip on disk.
		Path zip = Paths.get(((Uri) unzip.getParcelableExtra("uri")).getPath());
		byte[] data = Files.readAllBytes(zip);
		// Writing back only the first half of the bytes cuts the deflate stream short, which makes
		// the unzip end with the ZLIB end-of-input message checked below.
		Files.write(zip, Arrays.copyOf(data, data.length / 2));
		// This first receiver listens for both failure and finish, so the pair of broadcasts stays
		// apart whichever outcome comes, as in unzipNames.
		IntentFilter done = new IntentFilter(UnzipService.ACTION_UNZIP_FAILED);
		done.addAction(UnzipService.ACTION_UNZIP_FINISH);
		done.setPriority(1);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		}, done);
		Robolectric.buildIntentService(UnzipService.class, unzip).handleIntent();
		waitFor("the failure", () -> alert().equals("Unexpected end of ZLIB input stream"));
		// A null adapter shows that no names were offered after the failure.
		assertEquals(null, ((AutoCompleteTextView) search.findViewById(R.id.txtSearchSimple)).getAdapter());
	}

	/** The history popup of the empty keyword offers the past searches, newest first. */
	@Test
	public void simpleSearch_historyPopup() throws Exception {
		Activity first = simpleSearch();
		// Each search stores its keyword, so these two searches leave two entries.
		search(first, "Teguh");
		search(first, "Kuching");
		// A second simple search screen reads the stored history, and focusing its empty keyword
		// shows the popup.
		AutoCompleteTextView keyword = simpleSearch().findViewById(R.id.txtSearchSimple);
		keyword.requestFocus();
		ListPopupWindow history = ShadowListPopupWindow.getLatestListPopupWindow();
		assertTrue(history.isShowing());
		ListAdapter items = history.getListView().getAdapter();
		assertEquals(2, items.getCount());
		// Kuching, the later search, comes first.
		assertEquals("Kuching", items.getItem(0));
		assertEquals("Teguh", items.getItem(1));
	}

	/** A search pressed before the company names are unzipped lists the matches and is kept in the history. */
	@Test
	public void simpleSearch_beforeTheNamesAreUnzipped() throws Exception {
		Activity search = menu(R.id.btnContractors, ContractorSearchSimpleActivity.class);
		// The search runs without the unzip service ever having been run.
		assertEquals(Arrays.asList("Pembinaan Teguh Jaya Sdn Bhd", "Teguh Maju Engineering Sdn Bhd"),
				rows(search(search, "teguh"), R.id.tvSearchResultCompanyName));
		// The keyword is kept in the screen's private preferences, a file named after its class,
		// under the key hint0.
		assertEquals("teguh", search.getSharedPreferences(ContractorSearchSimpleActivity.class.getName(), Context.MODE_PRIVATE)
				.getString("hint0", ""));
	}

	/** The names unzipped while the user is away from the screen show as suggestions on return. */
	@Test
	public void simpleSearch_unzippedWhileAway() throws Exception {
		// The screen is built with a controller rather than through menu, so the test can drive
		// its lifecycle by hand.
		ActivityController<ContractorSearchSimpleActivity> search = Robolectric.buildActivity(ContractorSearchSimpleActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		waitFor("the unzip service", () -> shadowOf(app).peekNextStartedService() != null);
		// Pausing and stopping before the unzip makes the finish broadcast arrive while the screen
		// is in the background.
		search.pause().stop();
		unzipNames(app);
		search.start().resume();
		AutoCompleteTextView keyword = search.get().findViewById(R.id.txtSearchSimple);
		waitFor("the company names", () -> keyword.getAdapter() != null);
		// On return the names must appear with no dialog left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The results page on scrolling; a row opens its contractor, whose numbers dial and whose categories list. */
	@Test
	public void results_pagingDetailAndCategories() throws Exception {
		// An empty keyword lists every contractor the stub holds, 25 in all.
		ListView results = search(simpleSearch(), "");
		// Each pass waits for a page, then selects the last row to bring the loading row into
		// view: after 10 and 20 rows a further page follows, and after 25 none does.
		for (int shown : new int[] { 10, 20, 25 }) {
			waitFor(shown + " rows", () -> rows(results, R.id.tvSearchResultCompanyName).size() == shown);
			results.setSelection(shown - 1);
			// Idling the main looper for 100 ms lets the scroll and any load it posted run before
			// the next wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// getCount includes any loading row, so 25 here means the loading row is gone after the
		// last page.
		assertEquals(25, results.getAdapter().getCount());

		results.performItemClick(null, 0, 0);
		Activity detail = follow((Activity) results.getContext());
		assertEquals("Pembinaan Teguh Jaya Sdn Bhd", text(detail, R.id.tvCompanyDetailCompanyName));
		assertEquals("0120041000-JH100000", text(detail, R.id.tvCompanyDetailCidbRegNo));
		assertEquals("G5", text(detail, R.id.tvCompanyDetailGrade));
		assertEquals("2", text(detail, R.id.tvCompanyDetailSpecialization));
		assertEquals("Valid", text(detail, R.id.tvCompanyDetailExpiryStatus));
		assertEquals("Johor Bahru, Johor", text(detail, R.id.tvCompanyDetailLocation));
		ViewGroup numbers = detail.findViewById(R.id.llCompanyDetailContactNoContainer);
		assertEquals(2, numbers.getChildCount());
		// Telephony is reported so that tapping a number can start a dial intent.
		shadowOf(detail.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		numbers.getChildAt(1).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The second child dials the second number, dashes kept.
		assertEquals("tel:012-7345621", dial.getDataString());

		detail.findViewById(R.id.containerContractorCategory).performClick();
		ListView categories = follow(detail).findViewById(R.id.listView1);
		// Each category row shows its category in textView2 and its specialization in textView4.
		assertEquals(Arrays.asList("Building", "Civil Engineering"), rows(categories, R.id.textView2));
		assertEquals(Arrays.asList("Building Construction", "Roads and Pavements"), rows(categories, R.id.textView4));
	}

	/** A keyword holding "&" asks for the same search on the next page, the results having crossed to their screen in a parcel. */
	@Test
	public void results_nextPageKeepsAnAmpersandKeyword() throws Exception {
		// Eleven copies of the first contractor, named "Tan & Sons 0" to "Tan & Sons 10", make a
		// result longer than one page, so a second page is asked for.
		for (int i = 0; i < 11; i++) {
			// Copying through toString gives each added record its own JSONObject.
			server.contractor.contractors.add(new JSONObject(server.contractor.contractors.get(0).toString())
					.put("company_name", "Tan & Sons " + i));
		}
		Activity search = simpleSearch();
		((AutoCompleteTextView) search.findViewById(R.id.txtSearchSimple)).setText("Tan & Sons");
		search.findViewById(R.id.btnSearchContractor).performClick();
		waitFor("the results", () -> shadowOf(search).peekNextStartedActivity() != null);
		// Writing the started intent to a parcel and reading it back reproduces the real handoff
		// between screens, so the keyword is checked after it has crossed in a parcel.
		Parcel parcel = Parcel.obtain();
		shadowOf(search).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		ListView results = Robolectric.buildActivity(ContractorSearchResultActivity.class, Intent.CREATOR.createFromParcel(parcel))
				.setup().get().findViewById(R.id.lvContractorSearchResult);
		// Row 9 is the last of the first page, and selecting it brings the next page.
		results.setSelection(9);
		waitFor("11 rows", () -> rows(results, R.id.tvSearchResultCompanyName).size() == 11);
		// The last request the stub received must carry the keyword unchanged, "&" included.
		assertEquals("Tan & Sons", server.received.get(server.received.size() - 1).get("company_name"));
	}

	/** A page that fails to load is not asked for again until the user scrolls. */
	@Test
	public void results_failedPageWaitsForAScroll() throws Exception {
		ListView results = search(simpleSearch(), "");
		waitFor("10 rows", () -> rows(results, R.id.tvSearchResultCompanyName).size() == 10);
		// With the server stopped, the next page request fails.
		server.stop();
		results.setSelection(9);
		waitFor("the error", () -> alert().startsWith("Please ensure"));
		// After 500 ms of idling the count is still 10: the loading row was removed and no retry
		// was posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("rows without a loading row", 10, results.getAdapter().getCount());
		// A fresh stub is started for the retry.
		server = StubServer.start();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		long down = SystemClock.uptimeMillis();
		// A drag from near the bottom of the list to near its top, moved twice, at a fixed x of
		// 20.
		float[] ys = { results.getHeight() - 10, results.getHeight() - 60, 10, 10 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// The events are 10 ms apart and share one down time, so they form a single gesture.
			MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], 20, ys[i], 0);
			results.dispatchTouchEvent(event);
			event.recycle();
		}
		// Only the user's scroll brings the second page, taking the list to 20 rows.
		waitFor("20 rows", () -> rows(results, R.id.tvSearchResultCompanyName).size() == 20);
	}

	/**
	 * Reaches the advanced search through the advance button of the simple search screen.
	 */
	private static Activity advancedSearch() throws Exception {
		Activity simple = menu(R.id.btnContractors, ContractorSearchSimpleActivity.class);
		simple.findViewById(R.id.advanceBtn).performClick();
		return opened(ContractorSearchActivity.class);
	}

	/** The advanced search requires a grade, then lists what the server finds for every filter picked. */
	@Test
	public void advancedSearch_gradeRequiredAndFilters() throws Exception {
		Activity search = advancedSearch();
		search.findViewById(R.id.btnSearchContractor).performClick();
		// With nothing picked, pressing search shows the grade alert.
		assertEquals("Please select Grade.", alert());

		// Specialization is picked after its category, and the district after its state.
		pick(search, R.id.categoryText, "Building");
		pick(search, R.id.specializationText, "Building Construction");
		pick(search, R.id.gradeText, "G7");
		pick(search, R.id.stateText, "Selangor");
		pick(search, R.id.districtText2, "Petaling");
		pick(search, R.id.ratingText, "5");
		search.findViewById(R.id.btnSearchContractor).performClick();
		assertEquals(Arrays.asList("Bina Puri Gemilang Sdn Bhd", "Setia Kukuh Construction Sdn Bhd"),
				rows(opened(ContractorSearchResultActivity.class).findViewById(R.id.lvContractorSearchResult), R.id.tvSearchResultCompanyName));
	}

	/** A nearby search lists the grade's contractors nearest first, each with its distance from the device. */
	@Test
	public void advancedSearch_nearby() throws Exception {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// A GPS fix at latitude 5.975 and longitude 116.095, from which the distances below are
		// measured.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(5.975);
		here.setLongitude(116.095);
		// Enabling GPS and setting its last known fix gives the screen a position without waiting
		// for updates.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Activity search = advancedSearch();
		// cbLocation turns the search into a nearby search.
		search.findViewById(R.id.cbLocation).performClick();
		pick(search, R.id.gradeText, "G5");
		search.findViewById(R.id.btnSearchContractor).performClick();
		ListView results = opened(ContractorSearchResultActivity.class).findViewById(R.id.lvContractorSearchResult);
		assertEquals(Arrays.asList("Kinabalu Jurutera Sdn Bhd", "Sandakan Marine Works Sdn Bhd",
				"Kuching Timur Builders Sdn Bhd", "Kuantan Bumi Mewah Sdn Bhd", "Pembinaan Teguh Jaya Sdn Bhd"),
				rows(results, R.id.tvSearchResultCompanyName));
		// Distances show one decimal and "km", and they rise down the list.
		assertEquals(Arrays.asList("2.5 km", "224.2 km", "804.1 km", "1435.0 km", "1458.2 km"),
				rows(results, R.id.tvSearchResultDistance));
	}
}
