/*
 * Starts the stub server, builds the launcher activity from the manifest's launch intent and waits
 * until the first banner's text no longer starts with "Loading". It then walks the window's view
 * tree depth first, printing the text of each visible non-empty TextView and skipping every view
 * that is not VISIBLE along with all its children, and draws the decor view into an ARGB_8888
 * bitmap saved as PNG. NATIVE graphics mode gives real drawing for that bitmap. The finally block
 * stops the server even when a step throws.
 */
package my.gov.pridanex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import my.gov.pridanex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (see README): the stub server, then the launcher activity under
 * Robolectric; prints what the main screen shows once the news has loaded and writes a
 * screenshot to target/screenshots/main.png. Not a test: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity main = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			final TextView banner = (TextView) main.findViewById(R.id.newsOne).findViewById(R.id.tvNewsBanner);
			// Any banner text not starting with "Loading" ends the wait, whether it is a news
			// title or another message.
			AppTestCase.waitFor("the news", () -> !banner.getText().toString().startsWith("Loading"));
			System.out.println("==== " + main.getClass().getSimpleName() + " shows:");
			print(main.getWindow().getDecorView());
			View root = main.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size; createBitmap throws
			// IllegalArgumentException if either side is zero.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/screenshots/main.png");
			// The path is relative to the working directory, and mkdirs creates target/screenshots
			// when it is missing.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("==== screenshot: " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		// A view that is INVISIBLE or GONE returns at once, so nothing under it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
