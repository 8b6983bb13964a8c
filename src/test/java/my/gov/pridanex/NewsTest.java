/*
 * Covers the news detail reached from the main screen banner and the embedded browser reached from
 * a link inside an article. openArticle launches MainActivity, waits for the news, steps the
 * banner with the next arrow to the wanted page, taps that page and follows the started intent to
 * the detail activity. The first test checks title, timestamp and WebView content against the
 * stub's record, leaves the detail with the Back text through MainScreenTest.click, and scrolls
 * until the list holds every news. The second takes the first href of the loaded HTML and drives
 * the browser's back, forward and reload over a history pushed into the shadow WebView.
 */
package my.gov.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import my.gov.pridanex.model.News;
import my.gov.pridanex.stub.StubServer;
import my.gov.pridanex.view.EmbeddedBrowserActivity;
import my.gov.pridanex.view.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

public class NewsTest extends AppTestCase {

	/** The detail opens on the tapped banner article; Back shows the list, which pages on to the server's last news. */
	@Test
	public void detailOpensOnTheTappedArticleAndPagesTheList() throws Exception {
		// Index 2 is the third banner page, reached by two taps on the next arrow.
		Activity detail = openArticle(2);
		JSONObject news = server.news.news.get(2);
		assertEquals(news.getString("title"), text(detail, R.id.tvCurrentNewsDetailTitle));
		assertEquals(news.getString("timestamp"), text(detail, R.id.tvCurrentNewsDetailTimeStamp));
		// The description is compared with the data last passed to the WebView's loadData.
		assertEquals(news.getString("description"), shadowOf((WebView) detail.findViewById(R.id.wvCurrentNewsDetailContent)).getLastLoadData().data);
		MainScreenTest.click(detail, "Back");
		assertEquals(0, ((ViewFlipper) detail.findViewById(R.id.vfNewsDetail)).getDisplayedChild());
		ListView list = (ListView) detail.findViewById(R.id.lvNewsList);
		int total = server.news.news.size();
		waitFor("the last page", () -> {
			// Each poll selects the second-to-last row, which is what drives the list to ask for
			// its next page, and idles 20 ms so the app's posted work runs.
			list.setSelection(list.getCount() - 2);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			return list.getCount() == total;
		});
		assertEquals(server.news.news.get(total - 1).getString("title"), ((News) list.getItemAtPosition(total - 1)).title);
		// The last request the stub received carried page "2".
		assertEquals("2", server.received.get(server.received.size() - 1).get("page"));
	}

	/** A link in an article opens the embedded browser, whose back, forward and reload act on its WebView. */
	@Test
	public void linkOpensTheBrowser() throws Exception {
		Activity detail = openArticle(0);
		WebView article = (WebView) detail.findViewById(R.id.wvCurrentNewsDetailContent);
		// The pattern captures the first double-quoted href value in the article's HTML.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(article).getLastLoadData().data);
		assertTrue(link.find());
		// Calls the article's WebViewClient directly, as the WebView would when the link is
		// tapped.
		shadowOf(article).getWebViewClient().shouldOverrideUrlLoading(article, link.group(1));
		Activity browser = follow(detail);
		assertTrue(browser instanceof EmbeddedBrowserActivity);
		WebView web = (WebView) browser.findViewById(R.id.theWebView);
		ShadowWebView page = shadowOf(web);
		assertEquals(link.group(1), page.getLastLoadedUrl());
		String next = StubServer.url("pages/news2.html");
		// A second URL given to the browser's own client loads in the same WebView.
		page.getWebViewClient().shouldOverrideUrlLoading(web, next);
		assertEquals(next, page.getLastLoadedUrl());
		// The two URLs are pushed into the shadow history, ending on next, so back goes to the
		// first link and forward returns.
		page.pushEntryToHistory(link.group(1));
		page.pushEntryToHistory(next);
		browser.findViewById(R.id.btnBrowserBack).performClick();
		assertEquals(link.group(1), web.getUrl());
		browser.findViewById(R.id.btnBrowserForward).performClick();
		assertEquals(next, web.getUrl());
		browser.findViewById(R.id.btnBrowserReload).performClick();
		assertEquals(1, page.getReloadInvocations());
	}

	private Activity openArticle(int index) throws Exception {
		MainActivity main = launch(MainActivity.class);
		String title = server.news.news.get(0).getString("title");
		waitFor("the news", () -> text(main.findViewById(R.id.newsOne), R.id.tvNewsBanner).equals(title));
		for (int i = 0; i < index; i++) {
			main.findViewById(R.id.btnNextNews).performClick();
		}
		int[] pages = { R.id.newsOne, R.id.newsTwo, R.id.newsThree, R.id.newsFour, R.id.newsFive };
		main.findViewById(pages[index]).performClick();
		return follow(main);
	}
}
