/*
 * Checks the green-card status search and its result screen. openSearch() goes from the main
 * screen to the search, pickType() picks an ID type in its dialog, and result() waits for the
 * search to start the result screen and builds it from that intent. holderResult() chains these
 * for the expired holder's IC and is shared by the restore and save tests. The stub server records
 * requests, which the tests use to check what was or wasn't asked, and saved pictures are checked
 * to start with the JPEG marker bytes.
 */
package my.gov.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import my.gov.pridanex.view.MainActivity;
import my.gov.pridanex.view.eventstraining.TrainingMenuActivity;
import my.gov.pridanex.view.greencardstatus.GreenCardStatusActivity;
import my.gov.pridanex.view.greencardstatus.GreenCardStatusResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GreenCardStatusTest extends AppTestCase {

	/** A Malaysian IC searched with the keyboard's Done shows the expired holder in red, with the renew button. */
	@Test
	public void icSearchShowsTheExpiredHolderWithRenewButton() throws Exception {
		GreenCardStatusActivity search = openSearch();
		// Type row 1 is the Malaysian IC, which sets a numeric field.
		pickType(search, 1);
		EditText id = (EditText) search.findViewById(R.id.editText1);
		assertEquals("Search IC", id.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, id.getInputType());
		id.setText("850101105123");
		// The keyboard's Done starts the search just as the button does.
		id.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Activity result = result(search).get();
		assertEquals("AHMAD BIN ISMAIL", text(result, R.id.textView3));
		assertEquals("Expired", text(result, R.id.valueStatus));
		// An expired card shows its status in red.
		assertEquals(Color.RED, ((TextView) result.findViewById(R.id.valueStatus)).getCurrentTextColor());
		assertEquals("850101105123", text(result, R.id.valueIC));
		assertEquals("15-03-2024", text(result, R.id.valueExpiryGC));
		assertEquals("Bricklayer", text(result, R.id.valueTradeCode));
		assertEquals("Malaysia", text(result, R.id.valueNationality));
		assertEquals(View.GONE, result.findViewById(R.id.permitLayout).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.containerEmployerName).getVisibility());
		// isShown is true only if the button and every parent are visible.
		assertTrue(result.findViewById(R.id.containerRenewBtn).isShown() && result.findViewById(R.id.renewBtn).isShown());
		picture((ImageView) result.findViewById(R.id.imageView1));
		// The photo is fetched from the server under the IC number.
		assertTrue(server.received.stream().anyMatch(r -> r.path.equals("images/850101105123.jpg")));
	}

	/** A result screen restored after the process was killed reads the ID number and type again from its Intent. */
	@Test
	public void restoredResultKeepsTheIdNumberAndType() throws Exception {
		ActivityController<GreenCardStatusResultActivity> controller = holderResult();
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// A new activity built from the same intent and the saved bundle, as when the process is
		// killed and restored.
		Activity restored = Robolectric.buildActivity(GreenCardStatusResultActivity.class, controller.get().getIntent()).setup(state).get();
		assertEquals("850101105123", text(restored, R.id.valueIC));
		assertEquals(View.GONE, restored.findViewById(R.id.permitLayout).getVisibility());
	}

	/** A passport searched with the button shows the valid foreign holder with employer and permit, without renew. */
	@Test
	public void passportSearchShowsTheForeignHolderWithEmployer() throws Exception {
		GreenCardStatusActivity search = openSearch();
		pickType(search, 2);
		EditText id = (EditText) search.findViewById(R.id.editText1);
		assertEquals("Search Passport", id.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, id.getInputType());
		// The trailing space is typed on purpose; the holder is still found.
		id.setText("BM0843271 ");
		search.findViewById(R.id.searchStatus).performClick();
		Activity result = result(search).get();
		assertEquals("MD RAHMAN HOSSAIN", text(result, R.id.textView3));
		assertEquals("Valid", text(result, R.id.valueStatus));
		assertFalse(((TextView) result.findViewById(R.id.valueStatus)).getCurrentTextColor() == Color.RED);
		// For a passport the ID label reads "Passport".
		assertEquals("Passport", text(result, R.id.keyIC));
		assertEquals("30-06-2031", text(result, R.id.valueExpiryWP));
		assertEquals("Bangladesh", text(result, R.id.valueNationality));
		assertEquals("Syarikat Pembinaan Sri Jaya Sdn Bhd", text(result, R.id.valueEmployerName));
		assertEquals(View.GONE, result.findViewById(R.id.containerRenewBtn).getVisibility());
	}

	/** An ID the server does not hold shows the not-registered panel, whose link opens the training menu. */
	@Test
	public void unknownIdShowsNotRegisteredPanelLinkingToTrainings() throws Exception {
		GreenCardStatusActivity search = openSearch();
		pickType(search, 1);
		((EditText) search.findViewById(R.id.editText1)).setText("900101015555");
		search.findViewById(R.id.searchStatus).performClick();
		Activity result = result(search).get();
		assertEquals(View.GONE, result.findViewById(R.id.greenCardStatus_detail).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.greenCardStatus_notRegistered).getVisibility());
		result.findViewById(R.id.textView2).performClick();
		assertTrue(follow(result) instanceof TrainingMenuActivity);
	}

	/** No ID type (on touching the field or searching) and an empty number each alert, and nothing is asked of the server. */
	@Test
	public void missingTypeOrNumberAlerts() throws Exception {
		GreenCardStatusActivity search = openSearch();
		// Touching the field before a type is picked alerts at once.
		search.findViewById(R.id.editText1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("Please Select ID Type", alert());
		search.findViewById(R.id.searchStatus).performClick();
		assertEquals("Please Select ID Type", alert());
		pickType(search, 3);
		((EditText) search.findViewById(R.id.editText1)).setText("  ");
		search.findViewById(R.id.searchStatus).performClick();
		assertEquals("Please enter IC / Passport / Army / Police", alert());
		// Neither alert sends a status request.
		assertFalse(server.received.stream().anyMatch(r -> r.path.equals("green_card/status")));
	}

	/** Each save puts the result's JPEG in its folder (local, Dropbox, OneDrive, Google Drive) and toasts success. */
	@Test
	public void savingTheResultStoresTheJpegInEachPlace() throws Exception {
		ActivityController<GreenCardStatusResultActivity> controller = holderResult();
		GreenCardStatusResultActivity result = controller.get();
		// Files are named after the holder's name.
		String name = "AHMAD BIN ISMAIL.jpeg";

		result.findViewById(R.id.localFolderImage).performClick();
		File local = new File(Environment.getExternalStorageDirectory(), "Pictures/CIDB Green Card/" + name);
		assertEquals("Photo uploaded: " + local.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		assertJpeg(local);

		result.findViewById(R.id.dropboxImage).performClick();
		// Follows the activity the Dropbox button starts, then pause and resume bring the screen
		// back so the upload runs.
		follow(result);
		controller.pause().resume();
		waitFor("the Dropbox upload", () -> ("Photo uploaded: /" + name).equals(ShadowToast.getTextOfLatestToast()));
		assertJpeg(new File(result.getExternalFilesDir("dropbox"), name));

		result.findViewById(R.id.skydriveImage).performClick();
		// The OneDrive toast names the remote folder rather than the local path.
		assertEquals("Photo uploaded: me/skydrive", ShadowToast.getTextOfLatestToast());
		assertJpeg(new File(result.getExternalFilesDir("onedrive"), name));

		uploadToDrive(result);
		waitFor("the Drive upload", () -> ("Photo uploaded: " + name).equals(ShadowToast.getTextOfLatestToast()));
		assertJpeg(new File(result.getExternalFilesDir("googledrive"), name));
	}

	/** When the picture can't be written, the Drive upload says so instead of crashing. */
	@Test
	public void driveUploadOfAnUnwrittenPictureFails() throws Exception {
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		// A plain file with the folder's name blocks the folder, so the picture can't be written.
		pictures.mkdirs();
		assertTrue(new File(pictures, "CIDB Green Card").createNewFile());
		GreenCardStatusResultActivity result = holderResult().get();
		uploadToDrive(result);
		assertEquals("Upload failed: The picture could not be saved", ShadowToast.getTextOfLatestToast());
	}

	private GreenCardStatusActivity openSearch() throws Exception {
		Activity main = launch(MainActivity.class);
		main.findViewById(R.id.imageView4).performClick();
		return (GreenCardStatusActivity) follow(main);
	}

	private static void pickType(Activity search, int which) {
		search.findViewById(R.id.textView1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	/** Searches the IC of the expired holder and opens the result screen. */
	private ActivityController<GreenCardStatusResultActivity> holderResult() throws Exception {
		GreenCardStatusActivity search = openSearch();
		pickType(search, 1);
		((EditText) search.findViewById(R.id.editText1)).setText("850101105123");
		search.findViewById(R.id.searchStatus).performClick();
		return result(search);
	}

	/** Taps the Google Drive upload and picks the account that the chooser offers. */
	private static void uploadToDrive(Activity result) throws Exception {
		result.findViewById(R.id.googleDriveImage).performClick();
		// Peeked before follow() takes the intent off the queue, so it can be matched when the
		// result is delivered.
		Intent pick = shadowOf(result).peekNextStartedActivity();
		Activity chooser = follow(result);
		// The chooser's result is delivered to the result screen by hand.
		shadowOf(result).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	private static ActivityController<GreenCardStatusResultActivity> result(Activity search) throws Exception {
		// The search starts the result screen only after the server answers, so the test waits for
		// the start.
		waitFor("the result screen", () -> shadowOf(search).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(GreenCardStatusResultActivity.class, shadowOf(search).getNextStartedActivity()).setup();
	}

	private static void assertJpeg(File file) throws IOException {
		try (FileInputStream in = new FileInputStream(file)) {
			// A JPEG begins with the bytes FF D8, and more than 1000 bytes rules out an empty or
			// cut-off file.
			assertTrue(file + " is no JPEG", in.read() == 0xFF && in.read() == 0xD8 && file.length() > 1000);
		}
	}
}
