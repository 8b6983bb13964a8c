/*
 * Drives the green-card renewal flow end to end under Robolectric. renew() searches a known IC
 * from the main screen, taps Renew on the status result and returns the renewal list, and step()
 * opens a numbered row of that list. The renewal object held by the application carries form data
 * from step to step. The `result` field keeps the status screen so a test can tap Renew again and
 * see what the saved draft loads back. Pictures are put in the media store with picture(String)
 * before pick() drives the gallery and hands its result back by hand. Expected lists are read from
 * the stub server's data rather than fixed.
 */
package my.gov.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import my.gov.pridanex.controller.RequestAcademicField;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.libs.luminous.pick.CustomGalleryActivity;
import my.gov.pridanex.model.AcademicFields;
import my.gov.pridanex.model.LookupTable;
import my.gov.pridanex.stub.StubServer;
import my.gov.pridanex.view.MainActivity;
import my.gov.pridanex.view.greencardstatus.GreenCardStatusResultActivity;
import my.gov.pridanex.view.greencardstatus.renew.AcademicInfoActivity;
import my.gov.pridanex.view.greencardstatus.renew.AcknowledgementActivity;
import my.gov.pridanex.view.greencardstatus.renew.DocumentUploadActivity;
import my.gov.pridanex.view.greencardstatus.renew.GreenCardRenewal;
import my.gov.pridanex.view.greencardstatus.renew.RenewListActivity;
import my.gov.pridanex.view.utils.BitmapUtils;
import my.gov.pridanex.view.greencardstatus.renew.WalktroughActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class GreenCardRenewalTest extends AppTestCase {

	/**
	 * Set by each renew() call; tests that finish steps tap its Renew button to reopen the list
	 * from the draft, so it is only usable after renew() in the same test.
	 */
	private Activity result;

	/** Renew on AHMAD BIN ISMAIL's status opens the renewal list over the walkthrough; step 1 shows his record and photo. */
	@Test
	public void renewLoadsTheRecordWithWalkthroughAndApplicant() throws Exception {
		Activity list = renew(false);
		// Nine rows; the tests below open rows 1 to 8 through step().
		assertEquals(9, ((ListView) list.findViewById(R.id.renewListView)).getAdapter().getCount());
		assertEquals("AHMAD BIN ISMAIL", ((GlobalObject) list.getApplication()).getGreenCard().get_user_profile_name());
		// renew(false) left the walkthrough's start pending, so following the list opens the
		// walkthrough rather than a step.
		Activity walk = follow(list);
		ViewPager pager = (ViewPager) walk.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		// From page 0, four taps on next reach page 4, the last of five, where next is hidden;
		// previous then goes back to page 3.
		for (int i = 0; i < 4; i++) {
			walk.findViewById(R.id.imageButton1).performClick();
		}
		assertEquals(4, pager.getCurrentItem());
		assertEquals(View.GONE, walk.findViewById(R.id.imageButton1).getVisibility());
		walk.findViewById(R.id.imageButton2).performClick();
		assertEquals(3, pager.getCurrentItem());
		Activity applicant = step(list, 1);
		assertEquals("850101105123", text(applicant, R.id.valueIdNo));
		assertEquals("Malaysian IC No", text(applicant, R.id.valueIdType));
		assertEquals("01-01-1985", text(applicant, R.id.valueDOB));
		assertEquals("Malay", text(applicant, R.id.valueRace));
		assertEquals("Married", text(applicant, R.id.valueMarriage));
		picture((ImageView) applicant.findViewById(R.id.valueImage));
	}

	/** The walkthrough, recreated as after a rotation, shows its page again. */
	@Test
	public void walkthroughSurvivesRecreation() throws Exception {
		Activity list = renew(false);
		// Built from the started intent directly, not through follow(), so the controller is kept
		// and can recreate the activity.
		ActivityController<WalktroughActivity> walk = Robolectric.buildActivity(WalktroughActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		walk.get().findViewById(R.id.imageButton1).performClick();
		// Recreation rebuilds the activity; page 1 has to come back from saved state instead of
		// starting again at page 0.
		walk.recreate();
		assertEquals(1, ((ViewPager) walk.get().findViewById(R.id.pager)).getCurrentItem());
		assertTrue(((ImageView) walk.get().findViewById(R.id.slideImage)).getDrawable() != null);
	}

	/** The server's trades start with the holder's two; a ninth pick is refused, and the eight come back from the draft on the next Renew. */
	@Test
	public void tradesStopAtEightAndComeBackFromTheDraft() throws Exception {
		// renew(true) has already dropped the walkthrough's start, so step() opens the occupation
		// screen.
		Activity occupation = step(renew(true), 2);
		// Waits for the trade list request to finish before opening the picker, so the dialog
		// holds the server's trades.
		answered();
		occupation.findViewById(R.id.valueTrade).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(general().getJSONArray("trades").length(), dialog.getItems().length);
		// With the holder's trades already ticked, these taps take the selection past eight; the
		// tap that would make a ninth is refused with the alert checked below.
		for (int which : new int[] { 1, 3, 4, 5, 6, 7, 8 }) {
			dialog.clickOnItem(which);
		}
		assertEquals("You can only select up to 8 trades", alert());
		ListView trades = (ListView) occupation.findViewById(R.id.listView1);
		// The list under the picker is refilled after the taps, so the test waits for it; its
		// first row stays the holder's first trade.
		waitFor("the eight trades", () -> trades.getAdapter().getCount() == 8);
		assertEquals("Bricklayer", trades.getAdapter().getItem(0));
		// Next stores the step in the draft; the result screen's Renew then reopens the list,
		// which should load the draft back.
		occupation.findViewById(R.id.nextButton).performClick();
		result.findViewById(R.id.renewBtn).performClick();
		Activity list = opened(RenewListActivity.class);
		// Drops the walkthrough's start again, as renew(true) does, so step() opens the occupation
		// screen.
		shadowOf(list).getNextStartedActivity();
		ListView saved = (ListView) step(list, 2).findViewById(R.id.listView1);
		assertEquals(8, saved.getAdapter().getCount());
	}

	/** Without the trade list (here the server refused it), closing the trade picker and Next keep the holder's trades. */
	@Test
	public void occupationWithoutTheTradeListKeepsTheTrades() throws Exception {
		// Clears the static trade list so the screen has to ask the server, and the route below
		// makes that request fail with a 500.
		LookupTable.tradeList = null;
		server.route("general/trade_list", request -> StubServer.status(500, "Service unavailable"));
		Activity occupation = step(renew(true), 2);
		// The refusal text comes back from the server answer and is shown as an alert.
		waitFor("the refusal", () -> alert().equals("Service unavailable"));
		occupation.findViewById(R.id.valueTrade).performClick();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Runs the dismissal on the main looper before Next, so the screen has handled the closed
		// picker.
		ShadowLooper.idleMainLooper();
		occupation.findViewById(R.id.nextButton).performClick();
		assertEquals(AcademicInfoActivity.class.getName(), shadowOf(occupation).getNextStartedActivity().getComponent().getClassName());
		// The two trades from the holder's record are still in the renewal object.
		assertEquals(2, ((GlobalObject) occupation.getApplication()).getGreenCard().get_job_desc_trade_code().size());
	}

	/** A new academic status lists the fields the server holds for it. */
	@Test
	public void academicStatusListsItsFields() throws Exception {
		Activity academic = step(renew(true), 3);
		assertEquals("SPM", text(academic, R.id.valueHighAcademy));
		academic.findViewById(R.id.valueHighAcademy).performClick();
		// The test expects this pick to fetch the fields filed under key "4" of the server's data.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		answered();
		// The field still shows its placeholder until a field is picked.
		assertEquals("Academic Fields", text(academic, R.id.valueAcademicFields));
		academic.findViewById(R.id.valueAcademicFields).performClick();
		JSONObject fields = general().getJSONObject("academic_fields").getJSONObject("4");
		List<String> expected = new ArrayList<String>();
		// The expected list follows the key order the JSONObject gives, so the dialog has to list
		// the fields in that same order.
		for (Iterator<String> codes = fields.keys(); codes.hasNext();) {
			expected.add(fields.getString(codes.next()));
		}
		assertEquals(expected, items());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Diploma in Building Construction", text(academic, R.id.valueAcademicFields));
	}

	/** The academic field request holds the fields the server lists for the status. */
	@Test
	public void academicFieldRequestHoldsTheFields() throws Exception {
		List<Object> answers = new ArrayList<Object>();
		// The handler puts either the built item or the exception into `answers`, so a failure
		// shows up in the message of the assertion below.
		RequestAcademicField.create(RuntimeEnvironment.getApplication(), new RequestHandler<RequestAcademicField>() {
			@Override
			public void onCreateSuccess(RequestAcademicField request) {
				answers.add(request.getItem());
			}

			@Override
			public void onCreateFailure(Exception e) {
				answers.add(e);
			}
		}, "4", "test");
		// The callback comes asynchronously, so the test waits until something has arrived.
		waitFor("the answer", () -> !answers.isEmpty());
		assertTrue(String.valueOf(answers.get(0)), answers.get(0) instanceof AcademicFields);
		JSONObject fields = general().getJSONObject("academic_fields").getJSONObject("4");
		List<Comboobject> got = ((AcademicFields) answers.get(0)).get_academic_fields();
		// Equal sizes, plus each code matching its description below, show that the request holds
		// the server's fields.
		assertEquals(fields.length(), got.size());
		for (Comboobject field : got) {
			assertEquals(fields.getString(field.get_code()), field.get_desc());
		}
	}

	/** The town asks for a state first; a state pick then lists the server's towns of that state. */
	@Test
	public void contactStateListsItsTowns() throws Exception {
		Activity contact = step(renew(true), 4);
		// Tapped before any state, the town field only alerts.
		contact.findViewById(R.id.valueTown).performClick();
		assertEquals("Please Select State First", alert());
		contact.findViewById(R.id.valueState).performClick();
		// stateIndex() gives the position of "SL" in the server's states, which assumes the dialog
		// lists them in that order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(stateIndex("SL"));
		// Picking a state fetches its towns; the test waits for that request before tapping the
		// town.
		answered();
		contact.findViewById(R.id.valueTown).performClick();
		assertEquals(towns("SL"), items());
		// Row 2 of the Selangor towns is expected to be Klang.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Selangor", text(contact, R.id.valueState));
		assertEquals("Klang", text(contact, R.id.valueTown));
	}

	/** The beneficiary's town asks for a state first; its gender, ID type, date of birth, state and town pickers each set their field. */
	@Test
	public void beneficiaryPickersSetTheirFields() throws Exception {
		// Row 5 opens the beneficiary step, filled from the holder's record.
		Activity heir = step(renew(true), 5);
		assertEquals("ROSNAH BINTI YUSOF", text(heir, R.id.valueName));
		heir.findViewById(R.id.valueCity).performClick();
		assertEquals("Please Select State First", alert());
		heir.findViewById(R.id.valueGender).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		heir.findViewById(R.id.valueIdType).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		heir.findViewById(R.id.valueDOB).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker opens on the date already on record, in 1987.
		assertEquals(1987, date.getDatePicker().getYear());
		// The month here counts from zero, so 4 is May; the field then shows day, month plus one
		// and year, "9 / 5 / 1988".
		date.updateDate(1988, 4, 9);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		heir.findViewById(R.id.valueState).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(stateIndex("JH"));
		answered();
		heir.findViewById(R.id.valueCity).performClick();
		assertEquals(towns("JH"), items());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Male", text(heir, R.id.valueGender));
		assertEquals("Passport No", text(heir, R.id.valueIdType));
		assertEquals("9 / 5 / 1988", text(heir, R.id.valueDOB));
		assertEquals("Johor", text(heir, R.id.valueState));
		assertEquals("Muar", text(heir, R.id.valueCity));
	}

	/** The employer step shows the self-employed answer and the join date the server holds. */
	@Test
	public void employerShowsSelfEmployedAndJoinDate() throws Exception {
		// Row 6 opens the employer step with the server's values.
		Activity employer = step(renew(true), 6);
		assertEquals("No", text(employer, R.id.valueSelfEmployed));
		// The join date is shown without zero padding, unlike the dates elsewhere.
		assertEquals("1-3-2016", text(employer, R.id.valueStartWorking));
	}

	/** Documents picked in the gallery show thumbnails, go up with the form, and the acknowledgement shows the server's reference. */
	@Test
	public void documentsAreUploadedAndAcknowledged() throws Exception {
		Activity documents = step(renew(true), 7);
		// The gallery lists newest first, so after these four inserts index 0 is trade.jpg, 1
		// niosh.jpg, and 2 and 3 the two transcripts.
		for (String name : new String[] { "transcript.jpg", "transcript2.jpg", "niosh.jpg", "trade.jpg" }) {
			picture(name);
		}
		// Two transcripts give the parts academic_0 and academic_1 checked below.
		pick(documents, R.id.valueTranscript, 2, 3);
		pick(documents, R.id.valueNIOS, 1);
		pick(documents, R.id.valueTrade, 0);
		for (int thumbnail : new int[] { R.id.imageView3, R.id.imageView4, R.id.imageView8 }) {
			picture((ImageView) documents.findViewById(thumbnail));
		}
		documents.findViewById(R.id.nextButton).performClick();
		// Next on the documents step opens the branch step.
		Activity branch = follow(documents);
		branch.findViewById(R.id.valueCardCollection).performClick();
		// Branch row 1 is the one whose code "SL" and name are checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((CheckBox) branch.findViewById(R.id.checkBox1)).setChecked(true);
		branch.findViewById(R.id.approvalBtn).performClick();
		Activity ack = opened(AcknowledgementActivity.class);
		// The stub server records each submission it accepts; this is the only one in this test.
		JSONObject sent = server.greenCardRenewal.submissions.get(0);
		assertEquals("850101105123", sent.getJSONObject("fields").getString("id_no"));
		assertEquals("SL", sent.getJSONObject("fields").getString("branch_card_collection_code"));
		// Only the holder's two trade codes are sent, since this test leaves the trades unchanged.
		assertEquals("[\"T01\",\"T03\"]", sent.getJSONObject("fields").getJSONArray("trade_code[]").toString());
		JSONObject files = sent.getJSONObject("files");
		// Key order of a JSONObject is not fixed, so the names are sorted before they are
		// compared.
		assertEquals(Arrays.asList("academic_0", "academic_1", "niosh", "trade_0"), sorted(files.keys()));
		for (String name : sorted(files.keys())) {
			assertTrue(name + " is empty", files.getInt(name) > 0);
		}
		// The acknowledgement has to show the reference the server gave this submission.
		assertEquals(sent.getString("ref_id"), text(ack, R.id.valueRefId));
		assertEquals("CIDB Selangor, Shah Alam", text(ack, R.id.valueBranch));
	}

	/** A document that is no picture gives no compressed copy, nor an empty one that a later try would take. */
	@Test
	public void documentThatIsNoPictureGivesNoCopy() throws Exception {
		// By default Robolectric decodes any bytes as an image; turning that off makes the text
		// file fail to decode as it would on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Context app = RuntimeEnvironment.getApplication();
		File broken = new File(app.getCacheDir(), "broken.jpg");
		try (FileOutputStream out = new FileOutputStream(broken)) {
			out.write("not a picture".getBytes());
		}
		assertEquals(null, BitmapUtils.compress2(app, broken));
		// No file of that name may be left behind, so a later try can't pick up an empty copy.
		assertFalse(new File(app.getExternalFilesDir(null), "compressed_broken.jpg").exists());
	}

	/** Picked pictures whose files are gone leave their field empty; a camera shot still lands in its field after the screen was recreated. */
	@Test
	public void documentsSurviveMissingPicturesAndRecreation() throws Exception {
		// A media store row with a name but no file behind it; as the newest picture it is index 0
		// in the gallery.
		ContentValues gone = new ContentValues();
		gone.put(MediaStore.Images.Media.DISPLAY_NAME, "gone.jpg");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gone);
		Activity list = renew(true);
		ListView rows = (ListView) list.findViewById(R.id.renewListView);
		// Opens row 7 inline rather than through step(), so the activity can be built with a
		// controller that can recreate it.
		rows.performItemClick(rows.getAdapter().getView(7, null, rows), 7, 7);
		ActivityController<DocumentUploadActivity> documents = Robolectric.buildActivity(DocumentUploadActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		// Both picks take the missing picture, so the transcript and trade lists have nothing to
		// hold.
		pick(documents.get(), R.id.valueTranscript, 0);
		pick(documents.get(), R.id.valueTrade, 0);
		GreenCardRenewal gcr = ((GlobalObject) list.getApplication()).getGreenCard();
		// The lists stay null rather than empty.
		assertTrue(gcr.getAcademicFiles() == null && gcr.getTradeFiles() == null);

		PackageManager pm = list.getPackageManager();
		// Gives the device a camera feature and an activity that answers ACTION_IMAGE_CAPTURE in
		// the default category, so the capture intent resolves.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ComponentName camera = new ComponentName("camera", "camera.Capture");
		shadowOf(pm).addActivityIfNotPresent(camera);
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addIntentFilterForActivity(camera, capture);
		// The photo file goes under the public Pictures folder, which has to exist first.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		// Below R the platform has the media store scan the camera's file, which the test's media store can't.
		list.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		documents.get().findViewById(R.id.valueTrade).performClick();
		// Item 0 of the source dialog starts the camera for a result; the request is read before
		// recreation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult shot = shadowOf(documents.get()).getNextStartedActivityForResult();
		// Recreating the screen drops its fields, so the photo's path has to come back from saved
		// state.
		documents.recreate();
		// Null data, as a camera that writes to EXTRA_OUTPUT returns nothing in the intent.
		shadowOf(documents.get()).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
		File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// `gcr` is the application's renewal object, the same one before and after recreation.
		assertEquals(Arrays.asList(photo), gcr.getTradeFiles());
	}

	/** A draft saved again with fewer trades and documents loads back only those. */
	@Test
	public void draftDropsRemovedTradesAndDocuments() throws Exception {
		picture("a.jpg");
		// Two pictures for the first save; the second is listed first.
		picture("b.jpg");
		Activity list = renew(true);
		Activity occupation = step(list, 2);
		ListView trades = (ListView) occupation.findViewById(R.id.listView1);
		// The trade list fills after the request, so the test waits for the holder's two trades
		// before saving.
		waitFor("the holder's trades", () -> trades.getAdapter() != null && trades.getAdapter().getCount() == 2);
		occupation.findViewById(R.id.nextButton).performClick();
		Activity documents = step(list, 7);
		// The first save keeps two transcripts.
		pick(documents, R.id.valueTranscript, 0, 1);
		documents.findViewById(R.id.nextButton).performClick();

		occupation = step(list, 2);
		occupation.findViewById(R.id.valueTrade).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Drawing the row ticks it, as on screen; the tap then unticks it.
		dialog.getListView().getAdapter().getView(2, null, dialog.getListView());
		shadowOf(dialog).clickOnItem(2);
		// Closing the picker applies the change before Next saves the step.
		dialog.dismiss();
		occupation.findViewById(R.id.nextButton).performClick();
		documents = step(list, 7);
		// The second save keeps one transcript.
		pick(documents, R.id.valueTranscript, 0);
		documents.findViewById(R.id.nextButton).performClick();

		result.findViewById(R.id.renewBtn).performClick();
		GreenCardRenewal draft = ((GlobalObject) opened(RenewListActivity.class).getApplication()).getGreenCard();
		// One of the two trades was unticked, so one is left, and one transcript of two.
		assertEquals(1, draft.get_job_desc_trade_code().size());
		assertEquals(1, draft.getAcademicFiles().size());
	}

	/** Submit without a branch alerts; with a branch but no documents the server answers 300, shown as "Form Not Complete". */
	@Test
	public void submitNeedsBranchAndACompleteForm() throws Exception {
		// Row 8 opens the branch step with no documents picked.
		Activity branch = step(renew(true), 8);
		((CheckBox) branch.findViewById(R.id.checkBox1)).setChecked(true);
		branch.findViewById(R.id.approvalBtn).performClick();
		// Submitting with no branch only alerts.
		assertEquals("Please Select Branch", alert());
		branch.findViewById(R.id.valueCardCollection).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		branch.findViewById(R.id.approvalBtn).performClick();
		answered();
		// The server answers 300 to the incomplete form, shown as this alert.
		assertEquals("Form Not Complete", alert());
		// The refused submission is not recorded by the stub server.
		assertTrue(server.greenCardRenewal.submissions.isEmpty());
	}

	/** Searches AHMAD BIN ISMAIL's IC from the main screen, taps Renew and returns the renewal list (its walkthrough left unopened unless skipped). */
	private Activity renew(boolean skipWalkthrough) throws Exception {
		Activity main = launch(MainActivity.class);
		// The tapped view on the main screen opens the status search; type row 1 is the IC.
		main.findViewById(R.id.imageView4).performClick();
		Activity search = follow(main);
		search.findViewById(R.id.textView1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((EditText) search.findViewById(R.id.editText1)).setText("850101105123");
		search.findViewById(R.id.searchStatus).performClick();
		result = opened(GreenCardStatusResultActivity.class);
		result.findViewById(R.id.renewBtn).performClick();
		Activity list = opened(RenewListActivity.class);
		if (skipWalkthrough) {
			// Opening the list starts the walkthrough; taking that intent off the queue lets the
			// next follow() return the step instead.
			shadowOf(list).getNextStartedActivity();
		}
		return list;
	}

	/** Taps a row of the renewal list and returns the step it opens. */
	private static Activity step(Activity list, int row) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.renewListView);
		// The row's view comes from the adapter; its position also serves as the id.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		return follow(list);
	}

	/** Waits until the progress dialog of the last request is gone. */
	private static void answered() throws Exception {
		// The latest dialog is read before waiting, so this must follow the action that showed the
		// progress dialog; if none was shown, an older closed dialog may end the wait at once.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("the answer", () -> !loading.isShowing());
	}

	private static List<String> items() {
		List<String> items = new ArrayList<String>();
		// Labels of the latest alert dialog, as plain strings in dialog order.
		for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
			items.add(item.toString());
		}
		return items;
	}

	private JSONObject general() throws Exception {
		return server.loadObject("general.json");
	}

	private int stateIndex(String code) throws Exception {
		int i = 0;
		// Linear search of the server's states; a code that is not there runs past the end, and
		// getJSONObject throws.
		while (!server.general.states.getJSONObject(i).getString("state_code").equals(code)) {
			i++;
		}
		return i;
	}

	private List<String> towns(String code) throws Exception {
		List<String> towns = new ArrayList<String>();
		// Town names in the server's order for that state.
		JSONArray cities = server.general.states.getJSONObject(stateIndex(code)).getJSONArray("cities");
		for (int i = 0; i < cities.length(); i++) {
			towns.add(cities.getJSONObject(i).getString("town_desc"));
		}
		return towns;
	}

	private static List<String> sorted(Iterator<String> keys) {
		List<String> list = new ArrayList<String>();
		// Collects the keys and sorts them so the order is fixed.
		keys.forEachRemaining(list::add);
		Collections.sort(list);
		return list;
	}

	/** A picture put in the device's media store. */
	private static void picture(String name) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		// The inserted row's DATA column holds the file path the media store gave the picture.
		Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null);
		row.moveToFirst();
		File file = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
		row.close();
		// The folder may not exist yet, so it is created before the file is written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A real 80 by 60 JPEG, so decoding and thumbnails work.
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Taps a document field, picks the given pictures in the gallery (newest first) and hands its result back. */
	private static void pick(Activity documents, int field, int... picks) throws Exception {
		documents.findViewById(field).performClick();
		// The document field starts the gallery for a result; the gallery is built from that same
		// intent.
		ShadowActivity.IntentForResult request = shadowOf(documents).getNextStartedActivityForResult();
		Activity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, request.intent).setup().get();
		AdapterView<?> grid = (AdapterView<?>) gallery.findViewById(R.id.gridGallery);
		for (int which : picks) {
			grid.performItemClick(grid.getAdapter().getView(which, null, grid), which, which);
		}
		// Pressed only when shown; otherwise the result the taps set is handed back as it is.
		if (gallery.findViewById(R.id.btnGalleryOk).getVisibility() == View.VISIBLE) {
			gallery.findViewById(R.id.btnGalleryOk).performClick();
		}
		// The gallery's result code and intent are delivered to the documents screen by hand.
		shadowOf(documents).receiveResult(request.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
	}
}
