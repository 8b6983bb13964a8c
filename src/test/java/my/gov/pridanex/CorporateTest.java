/*
 * Drives the corporate section opened from the main screen: a tab host of embedded activities for
 * the head office, the state offices and the subsidiaries, with a Facebook button on the host.
 * Office screens are checked against the stub server's corporate records, which are keyed by state
 * code, through assertOffice. Offices are chosen by clicking views tagged with an index string,
 * and the intents the buttons start are read back from the host or the office screen.
 */
package my.gov.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import my.gov.pridanex.model.Subsidiary;
import my.gov.pridanex.view.MainActivity;
import my.gov.pridanex.view.corporate.CorporateMenuActivity;
import my.gov.pridanex.view.corporate.CorporateStateOfficeActivity;
import my.gov.pridanex.view.corporate.CorporateStateOfficesActivity;
import my.gov.pridanex.view.corporate.CorporateSubsidiaryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class CorporateTest extends AppTestCase {

	/**
	 * imageView2 on the main screen opens the corporate menu, and the cast expects follow to
	 * return that menu.
	 */
	private static CorporateMenuActivity corporate() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.imageView2).performClick();
		return (CorporateMenuActivity) follow(main);
	}

	/**
	 * Tab activities run under the LocalActivityManager, so after a tab click its current activity
	 * is the one that tab shows.
	 */
	private static Activity tab(CorporateMenuActivity menu, int index) {
		((TabHost) menu.findViewById(R.id.TabHost1)).getTabWidget().getChildTabViewAt(index).performClick();
		return menu.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Finds the view by its tag anywhere in the window; the office lists tag their entries with
	 * index strings such as "0".
	 */
	private static void click(Activity activity, String tag) {
		activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	/**
	 * Fields are compared as raw strings from the record, with phone and email read from the text
	 * of their buttons.
	 */
	private static void assertOffice(JSONObject office, Activity screen) throws Exception {
		assertEquals(office.getString("address"), text(screen, R.id.tvStateOfficeAddress));
		assertEquals(office.getString("phone"), text(screen, R.id.btnStateOfficePhone));
		assertEquals(office.getString("fax"), text(screen, R.id.tvStateOfficeFax));
		assertEquals(office.getString("director"), text(screen, R.id.tvStateOfficePengarah));
		assertEquals(office.getString("email"), text(screen, R.id.btnStateOfficeEmail));
	}

	/** The host has its three tabs, and its Facebook button hides on the Subsidiary tab only. */
	@Test
	public void tabsAndFacebookButton() throws Exception {
		CorporateMenuActivity menu = corporate();
		TabWidget tabs = ((TabHost) menu.findViewById(R.id.TabHost1)).getTabWidget();
		assertEquals(3, tabs.getTabCount());
		String[] labels = { "Head Office", "State Offices", "Subsidiary" };
		for (int i = 0; i < 3; i++) {
			assertEquals(labels[i], text(tabs.getChildTabViewAt(i), R.id.tabWidgetText));
		}
		View facebook = menu.findViewById(R.id.btnMainCidbFacebook);
		// The button is hidden on tab 2 and shown again on tab 1, so both directions are checked.
		assertEquals(CorporateSubsidiaryActivity.class, tab(menu, 2).getClass());
		assertEquals(View.GONE, facebook.getVisibility());
		assertEquals(CorporateStateOfficesActivity.class, tab(menu, 1).getClass());
		assertEquals(View.VISIBLE, facebook.getVisibility());
	}

	/** The head office shows the server's address; email, web, telephone, fax and Facebook act on its record. */
	@Test
	public void headOffice() throws Exception {
		CorporateMenuActivity menu = corporate();
		// The head office is the current tab activity when the menu opens.
		Activity office = menu.getLocalActivityManager().getCurrentActivity();
		JSONObject hq = server.corporate.headOffice;
		// The address comes from the server after the screen opens, hence the wait.
		waitFor("the address", () -> text(office, R.id.tvCorporateHeadOfficeAddress).equals(hq.optString("address")));

		office.findViewById(R.id.btnCorporateHeadOfficeEmail).performClick();
		// The buttons start their intents through the host menu, so they are read from its shadow.
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		// The scheme-specific part of the mailto data is the address alone.
		assertEquals(hq.getString("email"), email.getData().getSchemeSpecificPart());

		office.findViewById(R.id.btnCorporateHeadOfficeWeb).performClick();
		WebView web = follow(menu).findViewById(R.id.theWebView);
		assertEquals(hq.getString("web"), shadowOf(web).getLastLoadedUrl());

		ShadowPackageManager packages = shadowOf(office.getPackageManager());
		// Without telephony the phone button starts nothing; with it, the dialer opens on the
		// record's number.
		packages.setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		office.findViewById(R.id.btnCorporateHeadOfficeTelephone).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
		packages.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		office.findViewById(R.id.btnCorporateHeadOfficeTelephone).performClick();
		Intent dial = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + hq.getString("phone"), dial.getDataString());

		office.findViewById(R.id.btnCorporateHeadOfficeFax).performClick();
		AlertDialog fax = ShadowAlertDialog.getLatestAlertDialog();
		// The fax button shows its number in an alert instead of starting an intent.
		assertEquals("Fax Number is: " + hq.getString("fax"), shadowOf(fax).getMessage().toString());

		menu.findViewById(R.id.btnMainCidbFacebook).performClick();
		Intent facebook = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals(hq.getString("facebook"), facebook.getDataString());
	}

	/** Johor's office shows the flag and the record the server holds for JH; its Facebook button opens the page. */
	@Test
	public void johorOffice() throws Exception {
		Activity states = tab(corporate(), 1);
		// Tag "0" is Johor in the state list.
		click(states, "0");
		Activity johor = opened(CorporateStateOfficeActivity.class);
		JSONObject jh = server.corporate.stateOffices.getJSONObject("JH");
		assertEquals(R.drawable.f_johor, shadowOf(((ImageView) johor.findViewById(R.id.imgStateOfficeFlag)).getDrawable()).getCreatedFromResId());
		assertEquals(jh.getString("state_name"), text(johor, R.id.tvStateOfficeStateName));
		assertOffice(jh, johor);
		assertEquals("JOHOR FACEBOOK", text(johor, R.id.btnStateOfficeFacebook));
		johor.findViewById(R.id.btnStateOfficeFacebook).performClick();
		WebView web = follow(johor).findViewById(R.id.theWebView);
		assertEquals(jh.getString("facebook"), shadowOf(web).getLastLoadedUrl());
	}

	/** Sabah offers its state office and the Tawau branch (code 15); the state office links to the branch. */
	@Test
	public void sabahOfficeAndTawauBranch() throws Exception {
		Activity states = tab(corporate(), 1);
		// Tag "9" is Sabah, which opens a choice screen rather than an office.
		click(states, "9");
		Activity choice = follow(states);
		assertEquals("Sabah", text(choice, R.id.tvStateBranchOfficeStateName));
		assertEquals("State Branch: Tawau", text(choice, R.id.btnStateBranchBranchOffice));
		// The Tawau branch record is kept under the key "15" and not under a letter code.
		JSONObject tawau = server.corporate.stateOffices.getJSONObject("15");

		click(choice, "1");
		Activity branch = opened(CorporateStateOfficeActivity.class);
		assertEquals("Sabah Branch: Tawau", text(branch, R.id.tvStateOfficeStateName));
		assertOffice(tawau, branch);
		// The branch's Facebook button is made invisible and keeps its space.
		assertEquals(View.INVISIBLE, branch.findViewById(R.id.btnStateOfficeFacebook).getVisibility());

		click(choice, "0");
		Activity sabah = opened(CorporateStateOfficeActivity.class);
		assertOffice(server.corporate.stateOffices.getJSONObject("SB"), sabah);
		// The Sabah office names its branch and opens the branch's record when that row is tapped.
		assertEquals("Sabah Branch: Tawau", text(sabah, R.id.stateBranchText));
		sabah.findViewById(R.id.containerStateBranch).performClick();
		assertOffice(tawau, opened(CorporateStateOfficeActivity.class));
	}

	/** A state code the server holds no office for answers a reason that the app shows, and no screen opens. */
	@Test
	public void unknownStateCodeShowsTheServersReason() throws Exception {
		// With JH removed, the server answers that code with a reason.
		server.corporate.stateOffices.remove("JH");
		Activity states = tab(corporate(), 1);
		click(states, "0");
		waitFor("the reason", () -> {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns a missing message into "null" instead of failing, so the wait
			// keeps polling.
			return alert != null && "No office found for state code JH".equals(String.valueOf(shadowOf(alert).getMessage()));
		});
		assertNull(shadowOf(states).getNextStartedActivity());
	}

	/** The Subsidiary tab lists the code's own subsidiaries, hiding the website and email they lack. */
	@Test
	public void subsidiaries() throws Exception {
		ListView list = tab(corporate(), 2).findViewById(R.id.lvSubsidiaries);
		// The rows come from the app's static Subsidiary list, one row per entry in the same
		// order.
		assertEquals(Subsidiary.subsidiaries.size(), list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			Subsidiary subsidiary = Subsidiary.subsidiaries.get(i);
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(subsidiary.companyName, text(row, R.id.tvSubsidiaryCompanyName));
			assertEquals(subsidiary.address, text(row, R.id.tvSubsidiaryAddress));
			// A null website or email hides its view with GONE, freeing its space.
			assertEquals(subsidiary.website == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.tvSubsidiaryWebsite).getVisibility());
			assertEquals(subsidiary.email == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.tvSubsidiaryEmail).getVisibility());
		}
	}
}
