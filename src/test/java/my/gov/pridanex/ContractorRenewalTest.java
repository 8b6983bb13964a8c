/*
 * Walks the contractor renewal flow against the stub server. It goes from the login on the
 * contractors menu, through the server loads that end on the applicant info screen, to the landing
 * list of steps and the editing on several step screens. Expected values are read from the stub
 * server's own renewal data: contractors keyed by id, each holding a "renewal" object of named
 * steps. The helpers chain loginScreen, applicantInfo and landing, then open or stepScreen.
 * Failure tests change that data before signing in, so the app's next request meets it.
 */
package my.gov.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.gov.pridanex.model.ContractorEmployee;
import my.gov.pridanex.model.ContractorEmployeeCCD;
import my.gov.pridanex.stub.StubServer;
import my.gov.pridanex.view.contractor.ContractorsMenuActivity;
import my.gov.pridanex.view.contractor.renew.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ContractorRenewalTest extends AppTestCase {

	private JSONObject step(String step) throws Exception {
		// Reads the entry stored under the key "146171"; this throws once a test has moved that
		// entry to another key.
		return server.renewal.contractors.get("146171").getJSONObject("renewal").getJSONObject(step);
	}

	private Activity loginScreen() throws Exception {
		Activity menu = launch(ContractorsMenuActivity.class);
		menu.findViewById(R.id.btnContractorRenewal).performClick();
		return follow(menu);
	}

	/** Types a login and presses the login button. */
	private static void signIn(Activity login, String username, String password) {
		((TextView) login.findViewById(R.id.valueUsername)).setText(username);
		((TextView) login.findViewById(R.id.valuePassword)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
	}

	/** Signs in as the contractor with the given id. */
	private void signIn(Activity login, String contId) throws Exception {
		// Matches on each record's cont_id, not on the map key, so a contractor moved under
		// another key can still sign in. An id with no record types and clicks nothing.
		for (JSONObject contractor : server.renewal.contractors.values()) {
			if (contractor.getString("cont_id").equals(contId)) {
				signIn(login, contractor.getString("username"), contractor.getString("password"));
			}
		}
	}

	private Activity applicantInfo() throws Exception {
		Activity login = loginScreen();
		signIn(login, "146171");
		// The applicant info is started only after the server answers, so opened waits for it and
		// skips any screens started on the way.
		return opened(ContractorRenewApplicantInfoActivity.class);
	}

	private Activity landing() throws Exception {
		Activity info = applicantInfo();
		info.findViewById(R.id.renewBtn).performClick();
		return follow(info);
	}

	private static Activity open(Activity landing, int position) throws Exception {
		ListView list = landing.findViewById(R.id.renewListView);
		// A freshly built row is passed as the clicked view, so the click handler gets a real row;
		// the position doubles as the id.
		list.performItemClick(row(list, position), position, position);
		return follow(landing);
	}

	/** Opens the landing list's step at this position, keeping its controller for a pause and resume. */
	private <T extends Activity> ActivityController<T> stepScreen(int position, Class<T> screen) throws Exception {
		Activity landing = landing();
		ListView steps = landing.findViewById(R.id.renewListView);
		steps.performItemClick(row(steps, position), position, position);
		// Builds the started screen from its intent here, instead of calling follow, so the
		// controller is returned and can pause and resume the screen later.
		return Robolectric.buildActivity(screen, shadowOf(landing).getNextStartedActivity()).setup();
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row for each call. Its texts match the
		// data at that position, but it is not the view on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Whether a loading dialog shows. */
	private static boolean loading() {
		// Every shown dialog is checked, because the latest alert can be a different dialog from a
		// loading one still open beneath it.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof ProgressDialog && shown.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** The login from the contractors menu loads the contractor's step one into the applicant info. */
	@Test
	public void loginShowsTheContractorsApplicantInfo() throws Exception {
		Activity info = applicantInfo();
		assertEquals(step("step_one").getString("cont_name"), text(info, R.id.valueContractorName));
		assertEquals(step("step_one").getString("reg_no"), text(info, R.id.valueRegistrationNo));
	}

	/** The login sends what the user typed: a wrong password is refused, another contractor's login shows that contractor. */
	@Test
	public void loginChecksTheTypedCredentials() throws Exception {
		Activity login = loginScreen();
		signIn(login, server.renewal.contractors.get("146171").getString("username"), "wrong");
		waitFor("the refusal", () -> alert().equals("Invalid username or password"));
		// Nothing was started, so the refused login stays on the login screen.
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
		// The same login screen is used again after the refusal, with the second contractor's own
		// username and password.
		signIn(login, "152380");
		Activity info = opened(ContractorRenewApplicantInfoActivity.class);
		assertEquals(server.renewal.contractors.get("152380").getJSONObject("renewal").getJSONObject("step_one")
				.getString("cont_name"), text(info, R.id.valueContractorName));
	}

	/** A renewal answer that is not 200 shows the server's reason and opens nothing. */
	@Test
	public void chainShowsTheServersReason() throws Exception {
		// the login still finds the contractor, but no renewal is kept under its id
		server.renewal.contractors.put("gone", server.renewal.contractors.remove("146171"));
		Activity login = loginScreen();
		signIn(login, "146171");
		String reason = "No renewal application for contractor 146171";
		// String.valueOf keeps the comparison from failing on a dialog whose message is not yet
		// set.
		waitFor("the reason", () -> dialog() != null && reason.equals(String.valueOf(shadowOf(dialog()).getMessage())));
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
	}

	/** A failed renewal or look-up after the login closes the loading dialog under its reason. */
	@Test
	public void chainFailureClosesTheLoading() throws Exception {
		server.general.states.put(new JSONObject()); // a state without a code: the state list fails
		Activity login = loginScreen();
		signIn(login, "146171");
		// The state list is loaded with the renewal after the login, so the bad state record makes
		// that chain fail with this message.
		waitFor("the state list's failure", () -> alert().equals("Server error: JSONException"));
		assertFalse(loading());
		server.renewal.contractors.put("gone", server.renewal.contractors.remove("146171"));
		// The fields still hold the earlier login, so pressing the button again retries the same
		// credentials against the changed data.
		login.findViewById(R.id.loginBtn).performClick();
		waitFor("the renewal's failure", () -> alert().equals("No renewal application for contractor 146171"));
		assertFalse(loading());
	}

	/** The landing list holds the walkthrough and steps 1-11; each opens its screen with its title. */
	@Test
	public void landingListOpensEachStep() throws Exception {
		Activity landing = landing();
		Class<?>[] screens = { ContractorRenewWalktroughActivity.class, ContractorRenewBranchActivity.class,
				ContractorRenewRegistrationActivity.class, ContractorRenewAddressActivity.class,
				ContractorRenewAwardActivity.class, ContractorRenewFinancialInfoActivity.class,
				ContractorRenewOwnershipShareholderActivity.class, ContractorRenewEmployeeActivity.class,
				ContractorRenewProjectListActivity.class, ContractorRenewClientActivity.class,
				ContractorRenewAgencyActivity.class, ContractorRenewPartnershipActivity.class };
		ListView list = landing.findViewById(R.id.renewListView);
		// Twelve rows: the walkthrough at position 0 and steps 1 to 11.
		assertEquals(screens.length, list.getCount());
		Activity screen = open(landing, 0);
		assertEquals(ContractorRenewWalktroughActivity.class, screen.getClass());
		// The walkthrough titles itself from the "titles" array at the passed position, into
		// pageTitleText rather than titleText.
		assertEquals("Walktrough", text(screen, R.id.pageTitleText));
		for (int i = 1; i < screens.length; i++) {
			screen = open(landing, i);
			assertEquals(screens[i], screen.getClass());
			// Each step row reads "Step i - ..." with i equal to its position, and the opened
			// screen shows that same text as its title.
			assertTrue(text(row(list, i), R.id.theText).startsWith("Step " + i + " - "));
			assertEquals(text(row(list, i), R.id.theText), text(screen, R.id.titleText));
		}
		// After the loop, screen is the last one opened, the partnership screen at position 11.
		ListView partners = screen.findViewById(R.id.partnershipListView);
		assertEquals(step("step_eleven").getJSONArray("partnership").getJSONObject(1).getString("par_cont_name"),
				text(row(partners, 1), R.id.textView1));
	}

	/** The partnership search keeps its default title when its extras carry no titles. */
	@Test
	public void partnershipSearchKeepsItsDefaultTitle() throws Exception {
		// Only a position is passed, with no titles array, so the screen falls back to its
		// layout's title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractorRenewPartnershipSearchActivity.class)
				.putExtra("position", 11);
		assertEquals("Search", text(Robolectric.buildActivity(ContractorRenewPartnershipSearchActivity.class, intent)
				.setup().get(), R.id.titleText));
	}

	/** An employee record carrying its CCD records keeps each one's title, certificate number and points. */
	@Test
	public void employeeKeepsItsCcdRecords() throws Exception {
		// The fixture record is copied through its JSON text, so the put below never changes the
		// stub server's data.
		JSONObject record = new JSONObject(step("step_seven").getJSONArray("employee").getJSONObject(0).toString());
		// The fixture's record yields no CCD entries, so the list is empty and not null.
		assertEquals(0, new ContractorEmployee(record).emp_ccd_info().size());
		record.put("emp_ccd_info", new JSONArray().put(new JSONObject().put("title", "Site Safety Supervisor Refresher")
				.put("cert_no", "CCD-2014-0815").put("point", "8")));
		ContractorEmployeeCCD ccd = new ContractorEmployee(record).emp_ccd_info().get(0);
		assertEquals("Site Safety Supervisor Refresher", ccd.title());
		assertEquals("CCD-2014-0815", ccd.cert_no());
		assertEquals("8", ccd.point());
	}

	/** An award saved from the add screen shows in the award list on return. */
	@Test
	public void addingAnAwardShowsItInTheList() throws Exception {
		// Position 4 is the award step, the same order the landing list test checks.
		ActivityController<ContractorRenewAwardActivity> awards = stepScreen(4, ContractorRenewAwardActivity.class);
		awards.get().findViewById(R.id.addBtn).performClick();
		Activity details = follow(awards.get());
		((TextView) details.findViewById(R.id.valueAwardName)).setText("ISO 14001:2004 Environmental Management");
		((TextView) details.findViewById(R.id.valueAwardNumber)).setText("EMS 00917");
		details.findViewById(R.id.saveButton).performClick();
		// Saving finishes the add screen, which is what returns the user to the award list.
		assertTrue(details.isFinishing());
		// The list is checked only after a pause and resume, the cycle the award screen goes
		// through when the add screen closes.
		awards.pause().resume();
		ListView list = awards.get().findViewById(R.id.awardListView);
		int count = step("step_four").getJSONArray("cert").length();
		// The new award is appended after the fixture's awards, so it sits at index count.
		assertEquals(count + 1, list.getCount());
		assertEquals("ISO 14001:2004 Environmental Management", text(row(list, count), R.id.textView1));
		assertEquals("EMS 00917", text(row(list, count), R.id.textView2));
	}

	/** A financial entry saved without a total shows in the list and counts 0 towards the average. */
	@Test
	public void financialEntryWithoutTotalIsListed() throws Exception {
		ActivityController<ContractorRenewFinancialInfoActivity> financial = stepScreen(5, ContractorRenewFinancialInfoActivity.class);
		financial.get().findViewById(R.id.addBtn).performClick();
		Activity details = follow(financial.get());
		((TextView) details.findViewById(R.id.valueGroup)).setText("Working Capital");
		((TextView) details.findViewById(R.id.valueType)).setText("Fixed Deposits");
		details.findViewById(R.id.saveButton).performClick();
		// As with awards, the financial list and its average are read after the screen resumes.
		financial.pause().resume();
		ListView list = financial.get().findViewById(R.id.financialListView);
		int count = step("step_five").getJSONArray("financial").length();
		assertEquals(count + 1, list.getCount());
		assertEquals("Fixed Deposits", text(row(list, count), R.id.textView1));
		// (750000 + 1250000 + 500000 + 0) / 4
		assertEquals("RM 625,000", text(financial.get(), R.id.textView2));
	}

	/** Swiping the second award open and pressing its delete button removes that award. */
	@Test
	public void swipeDeleteRemovesTheAward() throws Exception {
		ListView list = open(landing(), 4).findViewById(R.id.awardListView);
		// The rows must be laid out before their positions can be used for the touch events.
		waitFor("the rows", () -> list.getChildCount() > 1);
		View second = list.getChildAt(1);
		// The touches run along the vertical middle of the second row, so the swipe lands on that
		// row.
		float y = second.getTop() + second.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// Down 5 px from the right edge, a short move left, then a move to x 5 and release: a
		// right-to-left swipe across the row. Each event is stamped 10 ms after the one before.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] xs = { list.getWidth() - 5, list.getWidth() - 40, 5, 5 };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		// The child is fetched again after the swipe, and the delete button is pressed on it.
		list.getChildAt(1).findViewById(R.id.swipe_button3).performClick();
		JSONArray certs = step("step_four").getJSONArray("cert");
		// One award fewer than the fixture, and the first award is still first, so only the second
		// was removed.
		assertEquals(certs.length() - 1, list.getCount());
		assertEquals(certs.getJSONObject(0).getString("name_of_cert"), text(row(list, 0), R.id.textView1));
	}

	/** Picking a state on the address screen lists that state's cities from the server. */
	@Test
	public void statePickListsItsCities() throws Exception {
		Activity address = open(landing(), 3);
		address.findViewById(R.id.valueState).performClick();
		// The state is chosen by its index among the picker's items; a missing name would give -1.
		shadowOf(dialog()).clickOnItem(Arrays.asList(shadowOf(dialog()).getItems()).indexOf("Melaka"));
		// The test waits for the state picker to close before opening the city picker.
		waitFor("the cities", () -> !dialog().isShowing());
		address.findViewById(R.id.valueCity).performClick();
		List<String> cities = new ArrayList<String>();
		for (JSONObject state : StubServer.list(server.general.states)) {
			if (state.getString("state_name").equals("Melaka")) {
				for (JSONObject city : StubServer.list(state.getJSONArray("cities"))) {
					cities.add(city.getString("town_desc"));
				}
			}
		}
		// List.toString and Arrays.toString share the "[a, b]" form, so this compares the town
		// names and their order.
		assertEquals(cities.toString(), Arrays.toString(shadowOf(dialog()).getItems()));
		assertEquals("Melaka", text(address, R.id.valueState));
	}

	private List<String> cities(String stateName) throws Exception {
		List<String> cities = new ArrayList<String>();
		for (JSONObject state : StubServer.list(server.general.states)) {
			if (state.getString("state_name").equals(stateName)) {
				for (JSONObject city : StubServer.list(state.getJSONArray("cities"))) {
					cities.add(city.getString("town_desc"));
				}
			}
		}
		// A state name not in the server's list gives an empty list.
		return cities;
	}

	private static void pickState(Activity address, int field, String state) throws Exception {
		address.findViewById(field).performClick();
		shadowOf(dialog()).clickOnItem(Arrays.asList(shadowOf(dialog()).getItems()).indexOf(state));
		waitFor("the cities", () -> !dialog().isShowing());
	}

	/** Each address section's town picker asks for a state picked there first, then lists that state's towns. */
	@Test
	public void eachAddressSectionListsItsOwnStatesTowns() throws Exception {
		Activity address = open(landing(), 3);
		// A town picker opened before any state is picked only alerts.
		address.findViewById(R.id.valueCity).performClick();
		assertEquals("Please Select State First", alert());
		pickState(address, R.id.valueState, "Melaka");
		// Picking a state in the first section does not let the second section's town picker
		// through; each section needs its own state.
		address.findViewById(R.id.valueCity2).performClick();
		assertEquals("Please Select State First", alert());
		pickState(address, R.id.valueState2, "Selangor");
		address.findViewById(R.id.valueCity2).performClick();
		assertEquals(cities("Selangor").toString(), Arrays.toString(shadowOf(dialog()).getItems()));
		// After the second section picks Selangor, the first section still lists Melaka's towns,
		// so the two sections keep separate state picks.
		address.findViewById(R.id.valueCity).performClick();
		assertEquals(cities("Melaka").toString(), Arrays.toString(shadowOf(dialog()).getItems()));
	}

	/** Submit on the landing list opens the confirmation, whose button opens the acknowledgement. */
	@Test
	public void confirmationLeadsToTheAcknowledgement() throws Exception {
		Activity landing = landing();
		// The submit button on the landing list starts the confirmation screen directly.
		landing.findViewById(R.id.submitButton).performClick();
		Activity confirmation = follow(landing);
		confirmation.findViewById(R.id.confirmBtn).performClick();
		assertEquals(ContractorRenewAcknowledgementActivity.class, follow(confirmation).getClass());
	}

	/** The forgot-password link opens the recovery screen, whose button opens the code screen. */
	@Test
	public void forgotPasswordOpensRecoveryThenCode() throws Exception {
		Activity login = loginScreen();
		// The forgot-password link on the login screen starts the recovery screen.
		login.findViewById(R.id.keyForgetPassword).performClick();
		Activity recovery = follow(login);
		assertEquals(ContractorRenewRecoverPasswordActivity.class, recovery.getClass());
		recovery.findViewById(R.id.getCodeBtn).performClick();
		assertEquals(ContractorRenewRecoverPasswordCodeActivity.class, follow(recovery).getClass());
	}
}
