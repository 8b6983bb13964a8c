package my.gov.pridanex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestCase {

	/** The launcher opens the main screen, whose banner pages show the server's first five news. */
	@Test
	public void launcherShowsTheServersNews() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			titles.add(server.news.news.get(i).getString("title"));
		}
		int[] pages = { R.id.newsOne, R.id.newsTwo, R.id.newsThree, R.id.newsFour, R.id.newsFive };
		waitFor("the news", () -> text(main.findViewById(R.id.newsOne), R.id.tvNewsBanner).equals(titles.get(0)));
		for (int i = 0; i < 5; i++) {
			assertEquals(titles.get(i), text(main.findViewById(pages[i]), R.id.tvNewsBanner));
		}
	}
}
