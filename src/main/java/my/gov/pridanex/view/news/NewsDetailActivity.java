/*
 * Shows one news item inside a two-page ViewFlipper: page 0 is an endlessly loading list backed by
 * the same news request, and page 1 is the detail view. start packs the item and the request into
 * the Intent, and onCreate unpacks them, wires up the list and flips straight to the detail page
 * for the item passed in. Picking a list row sets currentNews and flips back to the detail page.
 * Back, whether from the key or from goBack, returns from the detail page to the list and leaves
 * the activity only when the list is showing. The request's handler is replaced with this
 * activity's handler, so next-batch results report here and drive the adapter's endless appending.
 */
package my.gov.pridanex.view.news;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.NewsListAdapter;
import my.gov.pridanex.controller.RequestNewsList;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.News;
import my.gov.pridanex.view.EmbeddedBrowserActivity;
import my.gov.pridanex.view.utils.DialogUtils;

public class NewsDetailActivity extends NavActivity {
	RequestNewsList request;
	News initialNews;
	News currentNews;
	ViewFlipper flipper;
	NewsListAdapter adapter;
	WebView currentNewsContent;
	TextView currentNewsTitle;
	TextView currentNewsTime;
	ScrollView newsScroller;
	private boolean shouldGoBackToList = false;
	ImageView rightNavButton;
	View.OnClickListener listListener;
	View.OnClickListener homeListener;
	AdapterView.OnItemClickListener newsItemListener;
	AbsListView.OnScrollListener scrollListener;
	/**
	 * Receives the outcome of fetching the next batch for the list; the creation callbacks do
	 * nothing. On success, appending is stopped and re-enabled only while the request reports more
	 * items, so appending ends once there is no next batch.
	 */
	RequestHandler<RequestNewsList> handler = new RequestHandler<RequestNewsList>() {

		@Override
		public void onCreateSuccess(RequestNewsList obj) {
		}

		@Override
		public void onCreateFailure(Exception exception) {
		}

		@Override
		public void onNextSuccess(RequestNewsList obj) {
			adapter.endless.onDataReady();
			adapter.endless.stopAppending();
			if (obj.hasNext()) {
				adapter.endless.restartAppending();
			}
		}

		@Override
		public void onNextFailure(Exception exception) {
			// Appending is stopped before the alert, and a later scroll can restart it through
			// scrollListener while the request still has more. A CidbException shows its own
			// message; any other exception shows a generic connectivity alert.
			adapter.endless.stopAppending();
			if (exception instanceof CidbException) {
				DialogUtils.quickAlert("", exception.getMessage(),
						NewsDetailActivity.this);
			} else {
				DialogUtils.quickAlert(
						"Connection Failure. Please try again.",
						"Please ensure your connectivity to the Internet is established",
						NewsDetailActivity.this);
			}
		}

	};
	ListView lvNewsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		Intent i = getIntent();
		initialNews = i.getExtras().getParcelable("news");
		request = i.getParcelableExtra("request");
		// Routes the request's callbacks to this activity, so results of its next-batch fetches
		// reach the handler above.
		request.handler = handler;
		flipper = (ViewFlipper) findViewById(R.id.vfNewsDetail);
		lvNewsList = (ListView) findViewById(R.id.lvNewsList);
		rightNavButton = (ImageView) findViewById(R.id.homeButton);
		newsScroller = (ScrollView) findViewById(R.id.svCurrentNewsScroller);
		currentNewsTitle = (TextView) findViewById(R.id.tvCurrentNewsDetailTitle);
		currentNewsTime = (TextView) findViewById(R.id.tvCurrentNewsDetailTimeStamp);
		currentNewsContent = (WebView) findViewById(R.id.wvCurrentNewsDetailContent);
		currentNewsContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String link = url;
				// A URL ending in .pdf is wrapped in the Google Docs viewer URL so the embedded
				// browser can display it, and any other URL opens unchanged. Returning true keeps
				// this WebView from navigating itself.
				if (url.endsWith(".pdf")) {
					link = "https://docs.google.com/gview?embedded=true&url=" + url;
				}
				EmbeddedBrowserActivity.start(NewsDetailActivity.this, link);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Pages with certificate errors are refused rather than loaded.
				handler.cancel();
			}
		});
		listListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToNewsList(v);
			}
		};
		homeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goHome(v);
			}
		};
		newsItemListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes straight into the request's list, so the adapter must show rows
				// in that same order.
				currentNews = request.getList().get(position);
				goToNewsDetail(view);
			}
		};
		scrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Every scroll event re-enables appending while the request reports a next batch,
				// which also resumes loading after a stopped or failed fetch.
				if (request != null && request.hasNext()) {
					adapter.endless.restartAppending();
				}
			}
		};
		adapter = new NewsListAdapter(this, request);
		lvNewsList.setAdapter(adapter.endless);
		lvNewsList.setOnItemClickListener(newsItemListener);
		lvNewsList.setOnScrollListener(scrollListener);
		currentNews = initialNews;
		// The flipper starts on page 0, so this single showNext lands on the detail page for the
		// item from the intent.
		goToNewsDetail(null);
	}

	private void setNewsContent() {
		currentNewsTitle.setText(currentNews.title);
		currentNewsTime.setText(currentNews.timestamp);
		// The description is HTML loaded with no base URL, and links inside it go through the
		// WebViewClient set in onCreate.
		currentNewsContent.loadData(currentNews.description,
				"text/html; charset=utf-8", null);
		currentNewsContent.getSettings().setLoadsImagesAutomatically(true);
		currentNewsContent.getSettings().setJavaScriptEnabled(true);
		// The reset is posted to run after the current layout work, so each newly shown article
		// starts at the top.
		newsScroller.post(new Runnable() {
			public void run() {
				newsScroller.scrollTo(0, 0);
			}
		});

	}

	/**
	 * Switches pages: from the list it slides forward, and from the detail page it slides back
	 * with mirrored animations. The corner button is refreshed afterwards because it depends on
	 * the page shown.
	 */
	private void goToNewsList(View v) {
		shouldGoBackToList = !shouldGoBackToList;
		if (flipper.getDisplayedChild() == 0) {
			flipper.setInAnimation(this, R.anim.in_from_right);
			flipper.setOutAnimation(this, R.anim.out_to_left);
			flipper.showNext();
		} else {
			flipper.setInAnimation(this, R.anim.in_from_left);
			flipper.setOutAnimation(this, R.anim.out_to_right);
			flipper.showPrevious();
		}
		setCornerButton();
	}

	/**
	 * Always uses showNext, which with two children wraps from either page; its only callers are
	 * onCreate and a row click on the list page.
	 */
	private void goToNewsDetail(View v) {
		flipper.setInAnimation(this, R.anim.in_from_right);
		flipper.setOutAnimation(this, R.anim.out_to_left);
		flipper.showNext();
		setCornerButton();
		setNewsContent();
	}

	@Override
	public void goBack(View v) {
		// Page 0 is the list, so back from there leaves through NavActivity, while on page 1 it
		// returns to the list.
		if (flipper.getDisplayedChild() == 0) {
			super.goBack(v);
		} else if (flipper.getDisplayedChild() == 1) {
			goToNewsList(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed and routed through goBack, so it follows the page-aware logic
		// instead of the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack(null);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void setCornerButton() {
		// The home button appears only on the detail page. On the list it is INVISIBLE rather than
		// GONE, so it still keeps its space.
		if (flipper.getDisplayedChild() == 1) {
			rightNavButton.setVisibility(View.VISIBLE);
			rightNavButton.setImageDrawable(getResources().getDrawable(
					R.drawable.home));
			rightNavButton.setOnClickListener(homeListener);
		} else {
			rightNavButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * onCreate reads both extras back under these same keys and dereferences both, so both must be
	 * supplied.
	 */
	public static void start(Activity activity, News news,
			RequestNewsList request) {
		Intent i = new Intent(activity, NewsDetailActivity.class);
		i.putExtra("news", news);
		i.putExtra("request", request);
		activity.startActivity(i);
	}
}
