/*
 * Shows a single web page, whose URL is passed in by start(), inside a WebView with JavaScript and
 * zoom controls. Links clicked in the page load in the same view, and three buttons step back,
 * reload or step forward through its history.
 */
package my.gov.pridanex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

@SuppressLint("SetJavaScriptEnabled")
public class EmbeddedBrowserActivity extends NavActivity {
	
	String url;
	WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_embedded_browser);
		// Reads the extra that start() puts under the same "url" key. A null value reaches loadUrl
		// unchanged.
		url = getIntent().getStringExtra("url");

		webview = (WebView) findViewById(R.id.theWebView);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setJavaScriptEnabled(true);
		// Returning true after loading the link ourselves keeps every navigation inside this
		// WebView instead of handing it to another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// the default handling cancels the load on certificate errors
				super.onReceivedSslError(view, handler, error);
			}
		});
		
		webview.loadUrl(url);
		// The back and forward buttons do nothing when the history has no page in that direction,
		// rather than leaving the activity.
		findViewById(R.id.btnBrowserBack).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(webview.canGoBack())
					webview.goBack();
			}
		});
		findViewById(R.id.btnBrowserReload).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					webview.reload();
			}
		});
		findViewById(R.id.btnBrowserForward).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(webview.canGoForward())
					webview.goForward();
			}
		});
	}
	
	/**
	 * The only place in this document that fills in the "url" extra read by onCreate.
	 */
	public static void start(Activity activity, String url) {
		Intent i = new Intent(activity, EmbeddedBrowserActivity.class);
		i.putExtra("url", url);
		activity.startActivity(i);
	}
	
}
