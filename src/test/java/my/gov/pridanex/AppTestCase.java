package my.gov.pridanex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import my.gov.pridanex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs each test against a fresh stub server, with helpers to wait for the app's answers and to
 * follow the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected StubServer server;

	/** Robolectric's own TabHost shadow keeps the tabs aside and starts no tab activity: run the real one. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Robolectric can't launch an activity through ActivityThread: the tab activities are built as it builds others, as children of the host. */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		@RealObject
		LocalActivityManager manager;
		final Map<String, Activity> started = new HashMap<String, Activity>();
		Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			current = started.get(id);
			if (current == null) {
				ActivityController<? extends Activity> child = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				shadowOf(child.get()).setParent(ReflectionHelpers.getField(manager, "mParent"));
				started.put(id, current = child.create().start().postCreate(null).resume().get());
			}
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	public static <T extends Activity> T launch(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}

	/** Starts the activity that the given one asked to start. */
	public static Activity follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started from " + from, intent != null);
		Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Waits until the app starts the given screen, dropping the screens it started before, and starts it. */
	public static <T extends Activity> T opened(Class<T> screen) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(screen.getSimpleName(), () -> {
			Intent next;
			while ((next = app.peekNextStartedActivity()) != null && !next.getComponent().getClassName().equals(screen.getName())) {
				app.getNextStartedActivity();
			}
			return next != null;
		});
		return Robolectric.buildActivity(screen, app.getNextStartedActivity()).setup().get();
	}

	/** Waits until the image view shows its picture: the image loader delivers it after a delay, which passes only as the clock moves. */
	public static void picture(ImageView image) throws InterruptedException {
		waitFor("the picture", () -> {
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			return image.getDrawable() != null;
		});
	}

	/** The message of the alert on screen, "" when none shows. */
	public static String alert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null || !alert.isShowing() ? "" : shadowOf(alert).getMessage().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}
