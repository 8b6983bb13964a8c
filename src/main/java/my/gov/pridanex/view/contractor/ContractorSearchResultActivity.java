/*
 * Shows the pages of a contractor search that arrives already created, and loads more pages as the
 * user reaches the end of the list. onCreate reads the request from the intent, attaches this
 * activity's handler to it and wraps it in the adapter whose endless wrapper feeds the ListView.
 * Each next-page fetch reports back through the handler, which turns appending off and turns it
 * back on only while the request says another page exists. Rows are read straight from the
 * request's list, and a touch scroll re-arms appending after a failed page.
 */
package my.gov.pridanex.view.contractor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestContractorList;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.ContractorSearchResultAdapter;
import my.gov.pridanex.view.utils.DialogUtils;

public class ContractorSearchResultActivity extends NavActivity implements
		AbsListView.OnScrollListener {
	private ContractorSearchResultAdapter adapter;
	private ListView listView;
	private RequestContractorList request;

	/**
	 * The create callbacks are empty because the request was created on the search screen before
	 * it reached this activity; only the next-page callbacks do work here.
	 */
	private final RequestHandler<RequestContractorList> handler = new RequestHandler<RequestContractorList>() {

		@Override
		public void onCreateSuccess(RequestContractorList request) {
		}

		@Override
		public void onCreateFailure(Exception e) {
		}

		@Override
		public void onNextSuccess(RequestContractorList request) {
			// Appending is stopped and then restarted only when the request has another page, so
			// after the last page the loading footer stays off.
			adapter.endlessAdapter.onDataReady();
			adapter.endlessAdapter.stopAppending();
			
			if (request.hasNext()) {
				adapter.endlessAdapter.restartAppending();
			}
		}

		@Override
		public void onNextFailure(Exception e) {
			// Appending stops so the footer does not retry at once; onScrollStateChanged restarts
			// it on the next touch scroll while more pages exist.
			adapter.endlessAdapter.stopAppending();
			if (e instanceof CidbException) {
				DialogUtils.quickAlert("", e.getMessage(),
						ContractorSearchResultActivity.this);
			} else {
				DialogUtils.quickAlert(
						"Connection Failure. Please try again.",
						"Please ensure your connectivity to the Internet is established",
						ContractorSearchResultActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_search_result);
		// The key "request" must match the one startActivity writes; without the extra, request is
		// null and the next line throws.
		request = getIntent().getParcelableExtra("request");
		request.handler = handler;
		adapter = new ContractorSearchResultAdapter(this, request);
		listView = (ListView) findViewById(R.id.lvContractorSearchResult);
		listView.setAdapter(adapter.endlessAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The clicked position is used directly as an index into the request's list, so
				// rows must follow that list's order.
				ContractorDetailActivity.startActivity(
						ContractorSearchResultActivity.this,
						request.getList().get(position));
			}
		});

		listView.setOnScrollListener(this);

	}

	/**
	 * Puts the request in the intent under "request", the key onCreate reads back, so the request
	 * must be parcelable.
	 */
	public static void startActivity(Activity a, RequestContractorList request) {
		Intent i = new Intent(a, ContractorSearchResultActivity.class);
		i.putExtra("request", request);
		a.startActivity(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll the user starts re-enables appending while more pages exist, so a page that
		// failed is tried again then. onScroll also runs on every relayout, which would fetch the
		// failed page again at once.
		if (request != null && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			if (request.hasNext()) {
				adapter.endlessAdapter.restartAppending();
			}
		}
	}
}
