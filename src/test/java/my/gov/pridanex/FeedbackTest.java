/*
 * One test walks through the feedback screen from the main screen. A submit without a rating is
 * refused with an alert. A rated submit reaches the stub server's feedback list together with the
 * device id. Reopening the screen shows the stored rating and comment. After each dialog button
 * press the main looper is idled, so its handler runs before the checks.
 */
package my.gov.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RatingBar;

import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.view.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class FeedbackTest extends AppTestCase {

	/** Feedback without a rating is refused; a rated one is stored by the server, thanked, and comes back on the next visit. */
	@Test
	public void feedbackIsStoredAndRemembered() throws Exception {
		MainActivity main = launch(MainActivity.class);
		MainScreenTest.click(main, "Feedback");
		Activity feedback = follow(main);
		MainScreenTest.click(feedback, "Submit");
		AlertDialog refused = MainScreenTest.alert("Please check your input");
		// The message lists each missing input on its own line, here only the rating.
		assertEquals("Please set a rating\n", shadowOf(refused).getMessage());
		refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The refused submit sent nothing to the server.
		assertTrue(server.general.feedback.isEmpty());

		((RatingBar) feedback.findViewById(R.id.rbFeedbackStar)).setRating(4.5f);
		((EditText) feedback.findViewById(R.id.txtFeedbackComment)).setText("Handy for checking a contractor's grade");
		MainScreenTest.click(feedback, "Submit");
		AlertDialog thanks = MainScreenTest.alert("Submitted");
		assertEquals("Thank you for your feedback", shadowOf(thanks).getMessage());
		JSONObject stored = server.general.feedback.get(server.general.feedback.size() - 1);
		assertEquals("4.5", stored.getString("rate"));
		assertEquals("Handy for checking a contractor's grade", stored.getString("comment"));
		// The server receives the rating as the text "4.5" and the device's id under udid.
		assertEquals(DeviceUtils.getDeviceId(main), stored.getString("udid"));
		thanks.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Closing the thanks dialog finishes the feedback screen.
		assertTrue(feedback.isFinishing());

		MainScreenTest.click(main, "Feedback");
		Activity again = follow(main);
		assertEquals("Handy for checking a contractor's grade", text(again, R.id.txtFeedbackComment));
		// The reopened screen restores the comment, the rating and its "4.5 Stars" label.
		assertEquals(4.5f, ((RatingBar) again.findViewById(R.id.rbFeedbackStar)).getRating(), 0f);
		assertEquals("4.5 Stars", text(again, R.id.tvRatingStar));
	}
}
