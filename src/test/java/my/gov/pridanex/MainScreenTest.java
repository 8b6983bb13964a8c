/*
 * Drives the main screen under Robolectric against the stub server held by the base class: the
 * news banner's pages, circles, arrows and timed flipping, the four menu tiles, the pressed shade
 * on touchable views, font loading in custom widgets, the version check with its update dialogs,
 * and the connection-failure alert. Each test launches the activity, waits through waitFor for the
 * network answer, then asserts on views, Robolectric shadows and the stub's recorded state.
 * clearClickFlag resets a static MainActivity field before every test, so no value left by an
 * earlier test carries over. The static click helper is also called from NewsTest.
 */
package my.gov.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.stub.StubServer;
import my.gov.pridanex.view.MainActivity;
import my.gov.pridanex.view.contractor.ContractorsMenuActivity;
import my.gov.pridanex.view.corporate.CorporateMenuActivity;
import my.gov.pridanex.view.eventstraining.EventsAndTrainingMenuActivity;
import my.gov.pridanex.view.greencardstatus.GreenCardStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

public class MainScreenTest extends AppTestCase {

	/**
	 * The Robolectric application, used for package manager lookups and for building widgets
	 * directly in code.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void clearClickFlag() throws Exception {
		// The static userClickButton field is reached by reflection; if it is renamed,
		// getDeclaredField throws NoSuchFieldException and every test in the class fails in this
		// setup step.
		Field flag = MainActivity.class.getDeclaredField("userClickButton");
		flag.setAccessible(true);
		// Passing null as the target works only because the field is static.
		flag.set(null, false);
	}

	/** The launcher's banner shows the server's first five news, moves with the arrows and by itself, and stops on pause. */
	@Test
	public void bannerShowsTheFirstFiveNewsAndFlips() throws Exception {
		// The activity class comes from the manifest's launch intent rather than being named, so
		// this test covers whichever activity the launcher opens.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Activity main = controller.get();
		int[] pages = { R.id.newsOne, R.id.newsTwo, R.id.newsThree, R.id.newsFour, R.id.newsFive };
		// The first banner page shows the first news title only once the news request has been
		// answered, so this waits for that answer.
		waitFor("the news", () -> text(main.findViewById(R.id.newsOne), R.id.tvNewsBanner).equals(title(0)));
		for (int i = 0; i < 5; i++) {
			assertEquals(title(i), text(main.findViewById(pages[i]), R.id.tvNewsBanner));
		}
		View prev = main.findViewById(R.id.btnPrevNews), next = main.findViewById(R.id.btnNextNews);
		// Page 0: the previous arrow is hidden and the next arrow is shown.
		assertShows(main, 0, false, true);
		// Four clicks from page 0 reach page 4, the fifth and last, where the next arrow hides.
		for (int i = 0; i < 4; i++) {
			next.performClick();
		}
		assertShows(main, 4, true, false);
		prev.performClick();
		assertShows(main, 3, true, true);
		// Each three-second idle of the main looper moves the banner by itself one page: 3 to 4
		// here, then 4 wraps to 0.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertShows(main, 4, true, false);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertShows(main, 0, false, true);
		// After pause, three more seconds leave the banner on page 0, so pausing stops the timed
		// flipping.
		controller.pause();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertShows(main, 0, false, true);
	}

	/** With three news the banner shows three pages and three circles, and wraps from the third to the first. */
	@Test
	public void bannerWithFewerThanFiveNews() throws Exception {
		// Clears every news from index 3 on in the stub's list before launch, so the app receives
		// exactly three.
		server.news.news.subList(3, server.news.news.size()).clear();
		MainActivity main = launch(MainActivity.class);
		waitFor("the news", () -> text(main.findViewById(R.id.newsOne), R.id.tvNewsBanner).equals(title(0)));
		assertEquals(title(2), text(main.findViewById(R.id.newsThree), R.id.tvNewsBanner));
		ViewGroup circles = (ViewGroup) main.findViewById(R.id.newsCircleContainer);
		// With three news, the circle at index 3 (the fourth) is GONE.
		assertEquals(View.GONE, circles.getChildAt(3).getVisibility());
		// Two clicks from page 0 reach page 2, the last of three, where the next arrow hides.
		main.findViewById(R.id.btnNextNews).performClick();
		main.findViewById(R.id.btnNextNews).performClick();
		assertShows(main, 2, true, false);
		// The timer wraps from page 2 straight to 0 and skips the unused pages 3 and 4.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertShows(main, 0, false, true);
	}

	/** The four menu images open the four areas; the version text shows the installed versionName. */
	@Test
	public void menuOpensTheFourAreas() throws Exception {
		MainActivity main = launch(MainActivity.class);
		// The expected text is "v" followed by versionName, read from the package manager for this
		// package with no flags.
		assertEquals("v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
				text(main, R.id.textView1));
		int[] images = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4 };
		Class<?>[] areas = { ContractorsMenuActivity.class, CorporateMenuActivity.class,
				EventsAndTrainingMenuActivity.class, GreenCardStatusActivity.class };
		// getNextStartedActivity consumes each recorded intent, so every iteration sees only the
		// intent its own click started.
		for (int i = 0; i < 4; i++) {
			main.findViewById(images[i]).performClick();
			assertEquals(areas[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The menu images and the buttons shade while pressed and clear when the press ends or is cancelled, however they are made. */
	@Test
	public void pressedShadeClearsOnCancel() throws Exception {
		MainActivity main = launch(MainActivity.class);
		// The third view is a CidbImageView built in code rather than inflated from a layout,
		// which covers the "however they are made" case.
		View[] views = { main.findViewById(R.id.imageView1), main.findViewById(R.id.btnNextNews), new CidbImageView(context) };
		for (View view : views) {
			assertTrue(view.isClickable());
			int[] ends = { MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL };
			for (int end : ends) {
				// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; the
				// point (1, 1) lies inside the view.
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
				assertTrue(shaded(view));
				// Both ACTION_UP and ACTION_CANCEL must remove the shade that ACTION_DOWN drew.
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, end, 1, 1, 0));
				assertFalse(shaded(view));
			}
		}
	}

	/** A widget made before the shared fonts are loaded still takes them. */
	@Test
	public void widgetsMadeFirstLoadTheFonts() throws Exception {
		Class<?>[] widgets = { CidbAutoCompleteTextView.class, CidbEditText.class, CidbCheckBox.class, CidbDefaultButton.class };
		for (Class<?> widget : widgets) {
			// Clearing both static typefaces before each construction makes that widget's
			// constructor the first to need them, so it must load them itself.
			CidbFont.tfDefault = CidbFont.tfBold = null;
			TextView made = (TextView) widget.getConstructor(Context.class).newInstance(context);
			// The loaded default typeface must be non-null and be the very instance the widget
			// applied.
			assertTrue(CidbFont.tfDefault != null && made.getTypeface() == CidbFont.tfDefault);
		}
	}

	/** The version check sends the stored GCM id; an older versionName gets the server's alert, forced when major. */
	@Test
	public void versionCheckOffersTheUpdate() throws Exception {
		// The device id is computed up front because the stub records each device under it, keyed
		// to the GCM id it received.
		String udid = DeviceUtils.getDeviceId(context);
		launch(MainActivity.class);
		waitFor("the version check", () -> server.general.devices.containsKey(udid));
		assertFalse(GcmUtils.getRegistrationId(context).isEmpty());
		assertEquals(GcmUtils.getRegistrationId(context), server.general.devices.get(udid));
		// With the installed version current, the check finishes without an update dialog showing.
		waitFor("its answer, with no update dialog", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Changing the shadow package manager's PackageInfo makes the next launch read versionName
		// 0.9.0.
		PackageInfo installed = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
		installed.versionName = "0.9.0";
		MainActivity old = launch(MainActivity.class);
		AlertDialog forced = alert("Update Available");
		assertEquals(server.general.version.getString("alert"), shadowOf(forced).getMessage());
		// The dialog for an older major version cannot be cancelled; its positive button finishes
		// the activity and opens the store page for the package.
		assertFalse(shadowOf(forced).isCancelable());
		forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the button click posted before the assertions.
		ShadowLooper.idleMainLooper();
		assertTrue(old.isFinishing());
		assertEquals("market://details?id=my.gov.pridanex", shadowOf(old).getNextStartedActivity().getDataString());

		// With 1.0.0 installed and the server at 1.0.1, only the last part differs, so the dialog
		// is offered but stays cancelable and the negative button dismisses it.
		installed.versionName = "1.0.0";
		server.general.version.put("version", "1.0.1");
		launch(MainActivity.class);
		AlertDialog optional = alert("Update Available");
		assertTrue(shadowOf(optional).isCancelable());
		optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(optional.isShowing());
	}

	/** With the server down the version check shows the connection alert; tapping the banner then fetches the news. */
	@Test
	public void serverDownShowsTheConnectionFailure() throws Exception {
		// The server is stopped before launch, so the version check cannot connect.
		server.stop();
		MainActivity main = launch(MainActivity.class);
		assertEquals("Please ensure your connectivity to the Internet is established",
				shadowOf(alert("Connection Failure. Please try again.")).getMessage());
		// A fresh stub server replaces the inherited field, so title() reads the news of the
		// server now running; tapping the first banner page then retries the fetch.
		server = StubServer.start();
		main.findViewById(R.id.newsOne).performClick();
		waitFor("the news", () -> text(main.findViewById(R.id.newsOne), R.id.tvNewsBanner).equals(title(0)));
	}

	private String title(int i) {
		// optString yields an empty string when a record has no "title" key.
		return server.news.news.get(i).optString("title");
	}

	/**
	 * Checks the displayed page, that only the circle at index uses the focused drawable while all
	 * five others (hidden ones too) use the plain one, and each arrow's visibility.
	 */
	private static void assertShows(Activity main, int index, boolean prev, boolean next) {
		assertEquals(index, ((ViewFlipper) main.findViewById(R.id.newsFlipper)).getDisplayedChild());
		ViewGroup circles = (ViewGroup) main.findViewById(R.id.newsCircleContainer);
		for (int i = 0; i < 5; i++) {
			assertEquals(i == index ? R.drawable.news_circle_focused : R.drawable.news_circle,
					shadowOf(circles.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		assertEquals(prev, main.findViewById(R.id.btnPrevNews).getVisibility() == View.VISIBLE);
		assertEquals(next, main.findViewById(R.id.btnNextNews).getVisibility() == View.VISIBLE);
	}

	/** Whether the view draws the pressed shade, black at alpha 100, over itself. */
	private static boolean shaded(View view) {
		// Draws the view onto a fresh Canvas and scans the ShadowCanvas history of round
		// rectangles for a paint of argb(100, 0, 0, 0); any other drawing is ignored.
		Canvas canvas = new Canvas();
		view.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		for (int i = 0; i < drawn.getRoundRectPaintHistoryCount(); i++) {
			if (drawn.getDrawnRoundRect(i).paint.getColor() == Color.argb(100, 0, 0, 0)) {
				return true;
			}
		}
		return false;
	}

	/** Waits for the alert with this title to show, and returns it. */
	static AlertDialog alert(String title) throws InterruptedException {
		// Only the latest dialog is checked, so if another dialog opens after the wanted one the
		// wait goes on; String.valueOf turns a null title into the text "null", which never equals
		// a real title.
		waitFor("the alert " + title, () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks the view that shows exactly this text. */
	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
		// the loop below keeps only an exact match, for example "Back" but not "Back to list".
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (((TextView) view).getText().toString().equals(text)) {
				view.performClick();
				return;
			}
		}
		// Reached only when no match has exactly this text.
		throw new AssertionError("no view shows " + text);
	}
}
