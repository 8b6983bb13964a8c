package my.gov.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContractorRenewalTest extends AppTestCase {

	private JSONObject step(String step) throws Exception {
		return server.renewal.contractors.get("146171").getJSONObject("renewal").getJSONObject(step);
	}

	private Activity loginScreen() throws Exception {
		Activity menu = launch(ContractorsMenuActivity.class);
		menu.findViewById(R.id.btnContractorRenewal).performClick();
		return follow(menu);
	}

	private Activity applicantInfo() throws Exception {
		Activity login = loginScreen();
		login.findViewById(R.id.loginBtn).performClick();
		return opened(ContractorRenewApplicantInfoActivity.class);
	}

	private Activity landing() throws Exception {
		Activity info = applicantInfo();
		info.findViewById(R.id.renewBtn).performClick();
		return follow(info);
	}

	private static Activity open(Activity landing, int position) throws Exception {
		ListView list = landing.findViewById(R.id.renewListView);
		list.performItemClick(row(list, position), position, position);
		return follow(landing);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The login from the contractors menu loads the contractor's step one into the applicant info. */
	@Test
	public void loginShowsTheContractorsApplicantInfo() throws Exception {
		Activity info = applicantInfo();
		assertEquals(step("step_one").getString("cont_name"), text(info, R.id.valueContractorName));
		assertEquals(step("step_one").getString("reg_no"), text(info, R.id.valueRegistrationNo));
	}

	/** A renewal answer that is not 200 shows the server's reason and opens nothing. */
	@Test
	public void chainShowsTheServersReason() throws Exception {
		server.renewal.contractors.remove("146171");
		Activity login = loginScreen();
		login.findViewById(R.id.loginBtn).performClick();
		String reason = "No renewal application for contractor 146171";
		waitFor("the reason", () -> dialog() != null && reason.equals(String.valueOf(shadowOf(dialog()).getMessage())));
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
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
		assertEquals(screens.length, list.getCount());
		Activity screen = open(landing, 0);
		assertEquals(ContractorRenewWalktroughActivity.class, screen.getClass());
		assertEquals("Walktrough", text(screen, R.id.pageTitleText));
		for (int i = 1; i < screens.length; i++) {
			screen = open(landing, i);
			assertEquals(screens[i], screen.getClass());
			assertTrue(text(row(list, i), R.id.theText).startsWith("Step " + i + " - "));
			assertEquals(text(row(list, i), R.id.theText), text(screen, R.id.titleText));
		}
		ListView partners = screen.findViewById(R.id.partnershipListView);
		assertEquals(step("step_eleven").getJSONArray("partnership").getJSONObject(1).getString("par_cont_name"),
				text(row(partners, 1), R.id.textView1));
	}

	/** An employee record carrying its CCD records keeps each one's title, certificate number and points. */
	@Test
	public void employeeKeepsItsCcdRecords() throws Exception {
		JSONObject record = new JSONObject(step("step_seven").getJSONArray("employee").getJSONObject(0).toString());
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
		Activity landing = landing();
		ListView steps = landing.findViewById(R.id.renewListView);
		steps.performItemClick(row(steps, 4), 4, 4);
		ActivityController<ContractorRenewAwardActivity> awards = Robolectric.buildActivity(
				ContractorRenewAwardActivity.class, shadowOf(landing).getNextStartedActivity()).setup();
		awards.get().findViewById(R.id.addBtn).performClick();
		Activity details = follow(awards.get());
		((TextView) details.findViewById(R.id.valueAwardName)).setText("ISO 14001:2004 Environmental Management");
		((TextView) details.findViewById(R.id.valueAwardNumber)).setText("EMS 00917");
		details.findViewById(R.id.saveButton).performClick();
		assertTrue(details.isFinishing());
		awards.pause().resume();
		ListView list = awards.get().findViewById(R.id.awardListView);
		int count = step("step_four").getJSONArray("cert").length();
		assertEquals(count + 1, list.getCount());
		assertEquals("ISO 14001:2004 Environmental Management", text(row(list, count), R.id.textView1));
		assertEquals("EMS 00917", text(row(list, count), R.id.textView2));
	}

	/** Swiping the second award open and pressing its delete button removes that award. */
	@Test
	public void swipeDeleteRemovesTheAward() throws Exception {
		ListView list = open(landing(), 4).findViewById(R.id.awardListView);
		waitFor("the rows", () -> list.getChildCount() > 1);
		View second = list.getChildAt(1);
		float y = second.getTop() + second.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] xs = { list.getWidth() - 5, list.getWidth() - 40, 5, 5 };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		list.getChildAt(1).findViewById(R.id.swipe_button3).performClick();
		JSONArray certs = step("step_four").getJSONArray("cert");
		assertEquals(certs.length() - 1, list.getCount());
		assertEquals(certs.getJSONObject(0).getString("name_of_cert"), text(row(list, 0), R.id.textView1));
	}

	/** Picking a state on the address screen lists that state's cities from the server. */
	@Test
	public void statePickListsItsCities() throws Exception {
		Activity address = open(landing(), 3);
		address.findViewById(R.id.valueState).performClick();
		shadowOf(dialog()).clickOnItem(Arrays.asList(shadowOf(dialog()).getItems()).indexOf("Melaka"));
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
		assertEquals(cities.toString(), Arrays.toString(shadowOf(dialog()).getItems()));
		assertEquals("Melaka", text(address, R.id.valueState));
	}

	/** Submit on the landing list opens the confirmation, whose button opens the acknowledgement. */
	@Test
	public void confirmationLeadsToTheAcknowledgement() throws Exception {
		Activity landing = landing();
		landing.findViewById(R.id.submitButton).performClick();
		Activity confirmation = follow(landing);
		confirmation.findViewById(R.id.confirmBtn).performClick();
		assertEquals(ContractorRenewAcknowledgementActivity.class, follow(confirmation).getClass());
	}

	/** The forgot-password link opens the recovery screen, whose button opens the code screen. */
	@Test
	public void forgotPasswordOpensRecoveryThenCode() throws Exception {
		Activity login = loginScreen();
		login.findViewById(R.id.keyForgetPassword).performClick();
		Activity recovery = follow(login);
		assertEquals(ContractorRenewRecoverPasswordActivity.class, recovery.getClass());
		recovery.findViewById(R.id.getCodeBtn).performClick();
		assertEquals(ContractorRenewRecoverPasswordCodeActivity.class, follow(recovery).getClass());
	}
}
