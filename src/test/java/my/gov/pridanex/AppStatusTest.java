/*
 * Drives the application status search against the stub server, always through the same two fields
 * and search button. It covers four cases: an empty search's alert, a no-match reason, a
 * multi-match list whose row opens a detail screen, and a single match shown inline with the list
 * hidden. The search helper sets both fields each time, so text from an earlier search never
 * carries into the next one.
 */
package my.gov.pridanex;

import static my.gov.pridanex.ContractorSearchTest.menu;
import static my.gov.pridanex.ContractorSearchTest.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import my.gov.pridanex.view.applicationstatus.AppStatusActivity;

import org.junit.Test;

public class AppStatusTest extends AppTestCase {

	private static void search(Activity status, String applicationNo, String companyName) {
		((EditText) status.findViewById(R.id.editText1)).setText(applicationNo);
		((EditText) status.findViewById(R.id.editText3)).setText(companyName);
		status.findViewById(R.id.searchAppStatus).performClick();
	}

	/** A search needs one of its fields; a search nothing matches shows the server's reason. */
	@Test
	public void enterOneAlertAndNoMatch() throws Exception {
		Activity status = menu(R.id.btnApplicationStatus, AppStatusActivity.class);
		// With both fields empty the alert is checked at once, with no wait, so it is raised
		// before any server answer.
		search(status, "", "");
		assertEquals("Please enter Company Name or Application Number or ROB/ROC/SSM/Koperasi/ROS Number", alert());

		search(status, "A2014-9999999", "");
		// The reason arrives only after the server answers, so the looper is run until the alert
		// matches.
		waitFor("the reason", () -> alert().equals("No application found"));
	}

	/** A company with several applications lists them; a row opens its application. */
	@Test
	public void severalMatchesList() throws Exception {
		Activity status = menu(R.id.btnApplicationStatus, AppStatusActivity.class);
		search(status, "", "teguh jaya");
		ListView list = status.findViewById(R.id.listView1);
		waitFor("the list", () -> list.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("A2014-0001523", "A2014-0008817"), rows(list, R.id.textView5));
		assertEquals(Arrays.asList("Approved", "In Process"), rows(list, R.id.textView6));

		// Position 1 is the second row, A2014-0008817, whose status is "In Process"; that is why
		// the detail's approval date is "-".
		list.performItemClick(null, 1, 1);
		Activity detail = follow(status);
		assertEquals("0120041000-JH100000", text(detail, R.id.cidbNo));
		assertEquals("Pembinaan Teguh Jaya Sdn Bhd", text(detail, R.id.companyName));
		assertEquals("-", text(detail, R.id.approvalDate));
		assertEquals("G6", text(detail, R.id.grade));
		assertEquals("Upgrade from G5 to G6 under evaluation", text(detail, R.id.remarks));
	}

	/** An application number that matches one application shows it in place. */
	@Test
	public void oneMatchShowsInline() throws Exception {
		Activity status = menu(R.id.btnApplicationStatus, AppStatusActivity.class);
		search(status, "A2014-0002210", "");
		// A single match fills the detail panel on the search screen itself instead of starting
		// another screen.
		waitFor("the detail", () -> status.findViewById(R.id.appStatusDetail).getVisibility() == View.VISIBLE);
		assertEquals("Bina Puri Gemilang Sdn Bhd", text(status, R.id.companyName));
		assertEquals("03-06-2014", text(status, R.id.approvalDate));
		assertEquals("Approved", text(status, R.id.status));
		assertEquals("3 years", text(status, R.id.duration));
		assertEquals("RM 2,700.00", text(status, R.id.paymentIncured));
		// The list stays GONE, so the one match is never also listed.
		assertEquals(View.GONE, status.findViewById(R.id.listView1).getVisibility());
	}
}
