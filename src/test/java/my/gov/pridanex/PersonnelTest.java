/*
 * Exercises the personnel search screen opened from a menu through ContractorSearchTest's helpers
 * menu, pick and rows. One test checks the alert for a search with no criterion, the server's "No
 * record found" reason for an unknown IC number, and a single result for a known one. The other
 * searches by trade and state, opens the first row and checks the detail's name, its hidden
 * textView3, the key and value rows and the photo. Answers arrive asynchronously, so each step
 * waits through waitFor on the list adapter or on the alert.
 */
package my.gov.pridanex;

import static my.gov.pridanex.ContractorSearchTest.menu;
import static my.gov.pridanex.ContractorSearchTest.pick;
import static my.gov.pridanex.ContractorSearchTest.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import my.gov.pridanex.view.personnel.PersonnelActivity;

import org.junit.Test;

public class PersonnelTest extends AppTestCase {

	/** A search needs one criterion; an ID type and number find that person, or the server's reason when none has it. */
	@Test
	public void criteriaAlertAndIdSearch() throws Exception {
		Activity personnel = menu(R.id.btnPersonnel, PersonnelActivity.class);
		View search = personnel.findViewById(R.id.btnPersonnelSearch);
		search.performClick();
		// The search with nothing chosen fails before any request, with the criteria alert.
		assertEquals("Please specify one of search criteria", alert());

		// The ID type is picked before the number is entered.
		pick(personnel, R.id.textView5, "Malaysian IC No");
		EditText id = personnel.findViewById(R.id.editText1);
		id.setText("111111111111");
		search.performClick();
		// A twelve-digit number the stub does not know yields the server's reason as an alert.
		waitFor("the reason", () -> alert().equals("No record found"));

		id.setText("900821106021");
		search.performClick();
		ListView list = personnel.findViewById(R.id.listView1);
		// Waits until the result list has an adapter.
		waitFor("the person", () -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Muhammad Hafiz bin Ismail"), rows(list, R.id.personnelName));
	}

	/** A trade and state list the server's matches; a row opens the person with the photo and details. */
	@Test
	public void tradeAndStateSearchAndDetail() throws Exception {
		Activity personnel = menu(R.id.btnPersonnel, PersonnelActivity.class);
		pick(personnel, R.id.textView1, "Bricklayer");
		pick(personnel, R.id.textView2, "Selangor");
		personnel.findViewById(R.id.btnPersonnelSearch).performClick();
		ListView list = personnel.findViewById(R.id.listView1);
		waitFor("the list", () -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Agus Santoso", "Md Rahim bin Abdullah"), rows(list, R.id.personnelName));

		// performItemClick with a null view, position 0 and id 0 opens the first row, Agus
		// Santoso.
		list.performItemClick(null, 0, 0);
		Activity detail = follow(personnel);
		assertEquals("Agus Santoso", text(detail, R.id.textView1));
		// The detail's textView3 is hidden for this person.
		assertEquals(View.GONE, detail.findViewById(R.id.textView3).getVisibility());
		ListView rows = detail.findViewById(R.id.listView1);
		// Key and value rows are compared in order, pair by pair.
		assertEquals(Arrays.asList("Passport No", "Nationality", "Category", "Trade Code", "Registered Location",
				"Position", "Company"), rows(rows, R.id.key));
		assertEquals(Arrays.asList("B2237651", "Indonesian", "Semi-Skilled Worker", "Bricklayer",
				"Subang Jaya, Selangor", "General Worker", "Mutiara Jaya Builders Sdn Bhd"), rows(rows, R.id.value));
		picture(detail.findViewById(R.id.imageView1));
	}
}
