/*
 * Loads every CCD programme, with no state or month filter, and shows them as one HTML page in a
 * WebView. onCreate shows a blank view and starts the request. On success, setContent builds the
 * WebView, writes one paragraph per programme and makes it the content view. Tapped links open in
 * EmbeddedBrowserActivity instead of inside the page.
 */
package my.gov.pridanex.view.eventstraining;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import my.gov.pridanex.controller.RequestCCD;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.CCD;
import my.gov.pridanex.view.EmbeddedBrowserActivity;
import my.gov.pridanex.view.utils.DialogUtils;

@SuppressLint("SetJavaScriptEnabled")
public class TrainingCCDDetailActivity extends Activity {

	ProgressDialog progressDialog;
	RequestCCD request;
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A blank placeholder stays on screen until the response arrives and setContent replaces
		// it.
		setContentView(new View(this));
		getData();
	}

	private void getData() {
		if (progressDialog == null) {
			progressDialog = DialogUtils.getProgressDialog(this, true);
		}
		progressDialog.show();
		// Both filters are null, so the whole list is requested.
		RequestCCD.create(this, requestHandler, DeviceUtils.getDeviceId(this), null, null);
	}

	private final RequestHandler<RequestCCD> requestHandler = new RequestHandler<RequestCCD>() {

		@Override
		public void onCreateSuccess(RequestCCD obj) {
			progressDialog.dismiss();
			// The request must be stored before setContent, which reads its list.
			request = obj;
			setContent();
		}

		@Override
		public void onCreateFailure(Exception exception) {
			progressDialog.dismiss();
			if (exception instanceof CidbException) {
				DialogUtils.quickAlert("", exception.getMessage(),
						TrainingCCDDetailActivity.this);
			} else {
				DialogUtils
						.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								TrainingCCDDetailActivity.this);
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	private void setContent() {
		webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// PDFs are opened through the Google Docs viewer
				String loadUrl = url;
				if (url.endsWith(".pdf")) {
					loadUrl = "https://docs.google.com/gview?embedded=true&url="
							+ url;
				}

				EmbeddedBrowserActivity.start(
						TrainingCCDDetailActivity.this, loadUrl);

				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling stops any load whose certificate fails to validate.
				handler.cancel();
			}
		});

		// Each programme of the response becomes a paragraph of the page.
		StringBuilder html = new StringBuilder();
		for (CCD ccd : request.getList()) {
			// Programme name, organiser, location and points are passed through htmlEncode, so
			// their text shows as written instead of being read as markup.
			html.append("<p><b>").append(TextUtils.htmlEncode(ccd.programName)).append("</b><br>")
					.append(TextUtils.htmlEncode(ccd.organiser)).append("<br>")
					.append(ccd.getStartDate()).append(" - ").append(ccd.getEndDate()).append("<br>")
					.append(TextUtils.htmlEncode(ccd.location)).append("<br>CCD points: ")
					.append(TextUtils.htmlEncode(ccd.ccdPoints)).append("</p>");
		}
		// The page is built locally, so it is loaded with no base URL and no history URL.
		webview.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);

		setContentView(webview);
	}

	@Override
	public void onBackPressed() {
		// webview stays null until the first success, so pressing back before the data arrives
		// closes the activity.
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}

}
