/*
 * Lists CPD training documents and opens the chosen one in the same screen through the Google Docs
 * viewer. A ViewFlipper holds the list as child 0 and the WebView as child 1. getData fetches the
 * items once in onCreate; on success they fill the list, and a tap loads that item's URL and flips
 * to the WebView. Back, from the key or the nav control, flips back to the list first and only
 * leaves the screen from the list.
 */
package my.gov.pridanex.view.eventstraining;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.CPDListAdapter;
import my.gov.pridanex.controller.RequestCPD;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.view.utils.DialogUtils;

@SuppressLint("SetJavaScriptEnabled")
public class TrainingCPDActivity extends NavActivity {

	ListView lvCPDTrainings;
	WebView wvCPDTrainings;
	/**
	 * Child 0 is the list and child 1 is the WebView; goBack relies on this order.
	 */
	ViewFlipper vfCPDTrainings;
	RequestCPD request;
	ProgressDialog progressDialog;
	/**
	 * The item's URL is appended to this prefix without encoding.
	 */
	private static final String googleDocsUrl = "http://docs.google.com/viewer?url=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_cpd);
		lvCPDTrainings = (ListView) findViewById(R.id.lvCPDTraining);
		wvCPDTrainings = (WebView) findViewById(R.id.wvCPDWebview);
		vfCPDTrainings = (ViewFlipper) findViewById(R.id.vfCPDTraining);

		wvCPDTrainings.getSettings().setJavaScriptEnabled(true);
		wvCPDTrainings.setWebViewClient(new WebViewClient());
		lvCPDTrainings.setOnItemClickListener(clickListener);
		getData();
	}

	private void getData() {
		if (progressDialog == null) {
			progressDialog = DialogUtils.getProgressDialog(this, true);
		}
		progressDialog.show();
		RequestCPD.create(this, requestHandler, DeviceUtils.getDeviceId(this));
	}

	private final RequestHandler<RequestCPD> requestHandler = new RequestHandler<RequestCPD>() {

		@Override
		public void onCreateSuccess(RequestCPD obj) {
			// The request is stored first because setContent and clickListener both read its item
			// list, and the list positions match that list's indices.
			request = obj;
			setContent();
			progressDialog.dismiss();
		}

		@Override
		public void onCreateFailure(Exception exception) {
			progressDialog.dismiss();
			if (exception instanceof CidbException) {
				DialogUtils.quickAlert("", exception.getMessage(),
						TrainingCPDActivity.this);
			} else {
				DialogUtils
						.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								TrainingCPDActivity.this);
			}
		}
	};

	private void setContent() {
		lvCPDTrainings.setAdapter(new CPDListAdapter(this, request.getItem()));
	}

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The page starts loading before the flip, so it fills the WebView as the slide-in
			// animation plays.
			wvCPDTrainings.loadUrl(googleDocsUrl + request.getItem().get(position).url);
			showPdf();
		}
	};

	private void showPdf() {
		vfCPDTrainings.setOutAnimation(this, R.anim.out_to_left);
		vfCPDTrainings.setInAnimation(this, R.anim.in_from_right);
		vfCPDTrainings.showNext();
	}

	@Override
	public void goBack(View v) {
		// From the list, NavActivity handles back; from the WebView, the flipper slides back with
		// the animations reversed.
		if (vfCPDTrainings.getDisplayedChild() == 0) {
			super.goBack(v);
		} else {
			vfCPDTrainings.setInAnimation(this, R.anim.in_from_left);
			vfCPDTrainings.setOutAnimation(this, R.anim.out_to_right);
			vfCPDTrainings.showPrevious();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed and routed through goBack with a null view, so goBack must
			// not use its argument.
			goBack(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
