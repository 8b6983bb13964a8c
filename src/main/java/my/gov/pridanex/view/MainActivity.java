/*
 * Runs the main menu screen: four tiles open other screens, and a banner flips through up to five
 * news titles fetched by RequestNewsList. Auto-flipping is a Handler loop in which each FLIP_MSG
 * advances the banner and re-posts itself every 3000 ms while isRunning is set; it starts once
 * news arrives and stops in onPause. Each onResume refetches news if an hour has passed. Unless
 * the user has just returned from a tile or the update dialog is showing, onResume also gets a GCM
 * registration id, registering in the background when none is stored, and then posts a version
 * check. The reply to that check may open a Play Store update dialog that forces the update when
 * the major or minor number rose.
 */
package my.gov.pridanex.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.util.List;

import my.gov.pridanex.GcmUtils;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestNewsList;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.News;
import my.gov.pridanex.view.contractor.ContractorsMenuActivity;
import my.gov.pridanex.view.corporate.CorporateMenuActivity;
import my.gov.pridanex.view.eventstraining.EventsAndTrainingMenuActivity;
import my.gov.pridanex.view.greencardstatus.GreenCardStatusActivity;
import my.gov.pridanex.view.news.NewsDetailActivity;
import my.gov.pridanex.view.utils.DialogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// Main Menu
public class MainActivity extends NavActivity {
	/**
	 * Reused by registerInBackground, which creates it on the background thread if initGcm has
	 * not.
	 */
	GoogleCloudMessaging gcm;
	/**
	 * Empty means not yet registered; written on the background thread and read again in
	 * onPostExecute.
	 */
	String regid;
	/**
	 * Request code handed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private ViewFlipper newsFlipper;
	private TextView newsOne;
	private List<News> topNews;
	/**
	 * Stays -1 until the first news list loads; openNewsDetail treats -1 as "nothing loaded" and
	 * refetches.
	 */
	private int currentNewsIndex = -1;

	private View prevArrow, nextArrow;

	private ViewGroup newsCircleContainer;
	private View[] newsCircles;
	private RequestNewsList request;
	/**
	 * Starting at 0 makes the first onResume always fetch, since the elapsed time far exceeds an
	 * hour.
	 */
	private long lastNewsUpdate = 0;
	/**
	 * True between onResume and onPause; only then are connection-failure alerts shown.
	 */
	private boolean isActivityVisible = false;

	private ProgressDialog loadingDialog;
	/**
	 * Kept so onResume can skip the GCM and version check while the update prompt is on screen.
	 */
	private AlertDialog versionDialog = null;

	/**
	 * Constant false, so the whole onResume block always runs.
	 */
	private final boolean goesBackground = false;

	/**
	 * Static, so it holds across instances; set before leaving for another screen so the next
	 * onResume skips the version check once, then is cleared.
	 */
	private static boolean userClickButton = false;

	/**
	 * A failed fetch is only logged, and the news circles stay hidden as getData left them.
	 */
	private final RequestHandler<RequestNewsList> requestHandler = new RequestHandler<RequestNewsList>() {
		@Override
		public void onCreateFailure(Exception e) {
			Log.e("cidb-ma", "fail");
			e.printStackTrace();
		}

		@Override
		public void onCreateSuccess(RequestNewsList request) {
			// Recorded on success only, so the hourly refetch in onResume counts from the last
			// good load.
			lastNewsUpdate = System.currentTimeMillis();
			MainActivity.this.request = request;
			setNewsBannerContent();
			Log.e("cidb-ma", "succces");
		}
	};

	// for CHECK CIDB VERSION
	private final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int code, Header[] headers, byte[] body) {
			// The progress dialog shown by checkVersion is dismissed whatever the outcome.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			Log.i("checkVersion", new String(body));

			try {
				JSONObject json = new JSONObject(new String(body));
				Log.i("checkVersion", json.toString());
				BaseResponse response = new BaseResponse(json);

				// The status code read from the JSON body decides; any other code shows nothing.
				if (response.getStatusCode() == 200) {
					PackageManager manager = getPackageManager();
					String packageName = getPackageName();

					PackageInfo info = manager
							.getPackageInfo(packageName, 0);
					String version = info.versionName;

					// Version and alert text come from the first element of the "cidb" array.
					JSONObject cidbObj = json.getJSONArray("cidb")
							.getJSONObject(0);

					String newVersion = cidbObj.getString("version");
					String alertString = cidbObj.getString("alert");
					// Any case-insensitive difference prompts. For example, installed "4.5.4"
					// against "4.5.5" gives a cancelable dialog, while against "5.0.0" it gives a
					// forced one.
					if (!version.equalsIgnoreCase(newVersion)) {
						showUpdateDialog("Update Available", alertString, isMajorUpdate(newVersion));
					}

				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body,
				Throwable e) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			e.printStackTrace();
			if (isActivityVisible) {
				// A CidbException carries its own message, shown as-is with an empty title.
				if (e instanceof CidbException) {
					DialogUtils.quickAlert("", e.getMessage(),
							MainActivity.this);
				} else {
					DialogUtils
							.quickAlert("Connection Failure. Please try again.",
									"Please ensure your connectivity to the Internet is established",
									MainActivity.this);
				}
			}
		}
	};

	// flip news
	private boolean isRunning = false;
	private final int FLIP_MSG = 1;
	private final int FLIP_INTERVAL = 3000;
	/**
	 * The chain breaks once stopFlipping clears isRunning and removes the pending message.
	 */
	private final Handler flipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FLIP_MSG && isRunning) {
				// A null view marks an automatic advance: the timer is not reset, and the
				// end-of-list hide uses the nextArrow field.
				nextNews(null);
				sendMessageDelayed(obtainMessage(FLIP_MSG), FLIP_INTERVAL);
			}
		}
	};

	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		newsFlipper = (ViewFlipper) findViewById(R.id.newsFlipper);
		// Each flipper page has its own tvNewsBanner, so the lookup goes through that page's root
		// view.
		newsOne = (TextView) findViewById(R.id.newsOne).findViewById(
				R.id.tvNewsBanner);
		prevArrow = findViewById(R.id.btnPrevNews);
		nextArrow = findViewById(R.id.btnNextNews);
		newsCircleContainer = (ViewGroup) findViewById(R.id.newsCircleContainer);
		newsOne.setText("Loading News Feed...");

		// The circles must be looked up here, before setNewsBannerContent or any navigation calls
		// setNewsCircle.
		initNewsCircle();

		// Contractor
		ImageView btnContractor = (ImageView) findViewById(R.id.imageView1);
		btnContractor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before leaving so that coming back does not rerun the version check.
				userClickButton = true;
				startActivity(new Intent(getApplicationContext(),
						ContractorsMenuActivity.class));
			}
		});

		// CORPORATE
		findViewById(R.id.imageView2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userClickButton = true;
				startActivity(new Intent(getApplicationContext(),
						CorporateMenuActivity.class));
			}
		});

		// EVENTS & TRAINING
		findViewById(R.id.imageView3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userClickButton = true;
				startActivity(new Intent(getApplicationContext(),
						EventsAndTrainingMenuActivity.class));
			}
		});

		// GREEN CARD STATUS
		findViewById(R.id.imageView4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userClickButton = true;
				GreenCardStatusActivity.startActivity(MainActivity.this);
			}
		});

		// version
		try {
			// Shows "v" plus versionName; if the package lookup fails, the text is left unchanged.
			TextView version = (TextView) findViewById(R.id.textView1);
			version.setText("v"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			
		}
	}

	/**
	 * This reads indexes 0 to 4; the pages past the end of a shorter list are left blank.
	 */
	private void initNewsFlipper(List<News> topNews) {
		// Requires at least one item, since get(0) on an empty list throws
		// IndexOutOfBoundsException.
		newsOne.setText(topNews.get(0).title);

		TextView newsTwo = (TextView) findViewById(R.id.newsTwo).findViewById(
				R.id.tvNewsBanner);
		newsTwo.setText(topNews.size() > 1 ? topNews.get(1).title : "");

		TextView newsThree = (TextView) findViewById(R.id.newsThree)
				.findViewById(R.id.tvNewsBanner);
		newsThree.setText(topNews.size() > 2 ? topNews.get(2).title : "");

		TextView newsFour = (TextView) findViewById(R.id.newsFour)
				.findViewById(R.id.tvNewsBanner);
		newsFour.setText(topNews.size() > 3 ? topNews.get(3).title : "");

		TextView newsFive = (TextView) findViewById(R.id.newsFive)
				.findViewById(R.id.tvNewsBanner);
		newsFive.setText(topNews.size() > 4 ? topNews.get(4).title : "");
	}

	private void initNewsCircle() {
		newsCircles = new View[5];
		newsCircles[0] = findViewById(R.id.newsCircleOne);
		newsCircles[1] = findViewById(R.id.newsCircleTwo);
		newsCircles[2] = findViewById(R.id.newsCircleThree);
		newsCircles[3] = findViewById(R.id.newsCircleFour);
		newsCircles[4] = findViewById(R.id.newsCircleFive);

		// -1 matches no index, so every circle starts unfocused.
		setNewsCircle(-1);
		newsCircleContainer = (ViewGroup) findViewById(R.id.newsCircleContainer);
	}

	/**
	 * Any index outside 0 to 4 leaves all circles unfocused.
	 */
	private void setNewsCircle(int index) {
		for (int i = 0; i < newsCircles.length; i++) {
			if (i == index) {
				newsCircles[i]
						.setBackgroundResource(R.drawable.news_circle_focused);
			} else {
				newsCircles[i].setBackgroundResource(R.drawable.news_circle);
			}
		}
	}

	/**
	 * The caller must update currentNewsIndex first. Jumping straight to that child with the
	 * right-to-left animation also covers the wrap from the last page to 0.
	 */
	private void nextNews() {
		newsFlipper.setInAnimation(this, R.anim.in_from_right);
		newsFlipper.setOutAnimation(this, R.anim.out_to_left);
		newsFlipper.setDisplayedChild(currentNewsIndex);
	}

	/**
	 * showPrevious steps back one child, which stays in sync because prevNews has just decremented
	 * currentNewsIndex by one.
	 */
	private void previousNews() {
		newsFlipper.setInAnimation(this, R.anim.in_from_left);
		newsFlipper.setOutAnimation(this, R.anim.out_to_right);
		newsFlipper.showPrevious();
	}

	public void openNewsDetail(View v) {
		// With no news loaded yet, tapping the banner retries the fetch instead of opening a
		// detail screen.
		if (currentNewsIndex != -1) {
			userClickButton = true;
			NewsDetailActivity.start(this, topNews.get(currentNewsIndex),
					request);
		} else {
			getData();
		}
	}

	public void nextNews(View v) {
		// With 3 items, index 1 goes to 2 and the arrow hides; at index 2 the else branch wraps to
		// 0. With a single item, the wrap branch runs on every tick and stays on 0.
		if (currentNewsIndex != -1 && currentNewsIndex < topNews.size() - 1) {
			// Go to next item

			currentNewsIndex++;
			nextNews();
			setNewsCircle(currentNewsIndex);
			findViewById(R.id.btnPrevNews).setVisibility(View.VISIBLE);
			if (v != null) {
				// A manual tap restarts the 3000 ms countdown so an auto-flip does not follow
				// right after it.
				resetFlipping();
			}

			// hide next button when at end
			if (currentNewsIndex == topNews.size() - 1) {
				(v == null ? nextArrow : v).setVisibility(View.INVISIBLE);
			}

		} else if (currentNewsIndex == topNews.size() - 1) {
			// loop from beginning
			currentNewsIndex = 0;
			nextNews();
			setNewsCircle(currentNewsIndex);

			prevArrow.setVisibility(View.INVISIBLE);
			nextArrow.setVisibility(View.VISIBLE);
		}
	}

	public void prevNews(View v) {
		// There is no backward wrap: at index 0 nothing happens.
		if (currentNewsIndex > 0) {
			currentNewsIndex--;
			previousNews();
			setNewsCircle(currentNewsIndex);
			findViewById(R.id.btnNextNews).setVisibility(View.VISIBLE);
			if (v != null) {
				resetFlipping();
			}

			// hide prev arrow when at beginning
			if (currentNewsIndex == 0) {
				(v == null ? prevArrow : v).setVisibility(View.INVISIBLE);
			}
		}
	}

	private void getData() {
		// Circles stay hidden until onCreateSuccess fills the banner and shows them again.
		newsCircleContainer.setVisibility(View.INVISIBLE);
		RequestNewsList.create(this, requestHandler,
				DeviceUtils.getDeviceId(this));
	}

	// INIT VIEW
	private void setNewsBannerContent() {
		// At most the first five items are kept. This matches the five flipper children and five
		// circles that initNewsFlipper and initNewsCircle fill; the circles past the list are hidden.
		topNews = request.getList().subList(0, Math.min(5, request.getList().size()));

		// Every refresh returns the banner to its first page.
		currentNewsIndex = 0;
		newsFlipper.setDisplayedChild(currentNewsIndex);
		prevArrow.setVisibility(View.INVISIBLE);
		for (int i = 0; i < newsCircles.length; i++) {
			// GONE rather than INVISIBLE, so 3 items show only 3 dots with no gaps.
			newsCircles[i].setVisibility(i < topNews.size() ? View.VISIBLE : View.GONE);
		}
		if (topNews.size() > 1) {
			findViewById(R.id.btnNextNews).setVisibility(View.VISIBLE);
		}

		newsCircleContainer.setVisibility(View.VISIBLE);
		initNewsFlipper(topNews);
		setNewsCircle(currentNewsIndex);
		// Does nothing if flipping is already running.
		startFlipping();

	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityVisible = true;
		if (!goesBackground) {
			// hide soft keyboard
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus() == null ? null
					: getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Refetches once 3,600,000 ms (one hour) have passed since the last successful load.
			if (System.currentTimeMillis() - lastNewsUpdate >= 60 * 60 * 1000) {
				getData();
			}
			// if not clicking things/have dialog on screen
			if (!userClickButton &&
					(versionDialog == null || !versionDialog.isShowing())) {
				// Leads to checkVersion, either directly or after background registration.
				initGcm();
			}
			// Cleared so that the resume after this one runs the check again.
			userClickButton = false;
			// Does nothing before the first news load, because topNews is still null.
			startFlipping();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityVisible = false;
		// Stopping here keeps the handler from advancing pages while the screen is hidden.
		stopFlipping();
	}

	// UPDATING APP RELATED
	/**
	 * check if the update is a major update (e.g. 4.5.4 to 5.0.0 or 5.1.0)
	 */
	private boolean isMajorUpdate(String newVersion) throws NameNotFoundException {
		// Either version string must have exactly three dot-separated parts; otherwise the result
		// is false.
		Log.i("test", "isMajorUpdate");
		PackageManager manager = getPackageManager();
		String packageName = getPackageName();

		PackageInfo info = manager.getPackageInfo(packageName, 0);
		String currVersion = info.versionName;
		int[] currVersions = new int[3];
		String parts[] = currVersion.split("\\.");
		Log.i("test", "isMajorUpdate " + parts.length + ", " + currVersion);
		if (parts.length != 3) {
			return false;
		} else {
			currVersions[0] = Integer.parseInt(parts[0]);
			currVersions[1] = Integer.parseInt(parts[1]);
			currVersions[2] = Integer.parseInt(parts[2]);
			Log.i("test", parts[0] + ", " + parts[1] + ", " + parts[2]);

			int[] newVersions = new int[3];
			parts = newVersion.split("\\.");
			if (parts.length == 3) {
				newVersions[0] = Integer.parseInt(parts[0]);
				newVersions[1] = Integer.parseInt(parts[1]);
				newVersions[2] = Integer.parseInt(parts[2]);
				Log.i("test", parts[0] + ", " + parts[1] + ", " + parts[2]);

				// A rise in the first or the second number counts: 4.5.4 to 4.6.0 gives true,
				// while 4.5.4 to 4.5.9, or 4.4.9, gives false.
				if (newVersions[0] > currVersions[0]
						|| newVersions[1] > currVersions[1]) {
					// major update
					return true;
				} else if (newVersions[2] > currVersions[2]) {
					// minor/small update
					return false;
				}
			}
		}
		return false;
	}

	@SuppressLint("NewApi")
	public void showUpdateDialog(String title, String msg,
			final boolean isForceUpdate) {
		Builder alert;
		// Uses the Holo light theme on API 11 and later, and the default theme below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alert = new AlertDialog.Builder(MainActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			alert = new AlertDialog.Builder(MainActivity.this);
		}
		alert.setTitle(title);
		// A forced update can't be dismissed by back or an outside touch and gets no Cancel
		// button.
		alert.setMessage(msg)
				.setCancelable(!isForceUpdate)
				.setPositiveButton("Download",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								dialog.cancel();

								// A forced update closes this screen before opening the store;
								// otherwise the flag stops the return from prompting again
								// straight away.
								if (isForceUpdate) {
									MainActivity.this.finish();
								} else {
									userClickButton = true;
								}

								// The market URI is tried first, and the web store URL is used
								// when no app handles it.
								try {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id=my.gov.pridanex")));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id=my.gov.pridanex")));
								}
							}
						});
		// show cancel button if user can cancel
		if (!isForceUpdate) {
			alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(
								final DialogInterface dialog,
								final int which) {
							dialog.dismiss();
						}
					});
		}
		// Stored so that onResume can tell the prompt is still showing.
		versionDialog = alert.create();
		versionDialog.show();
	}

	private void checkVersion(final String gcmId) {
		PackageManager manager = getPackageManager();
		String packageName = getPackageName();

		try {
			// Both callbacks of responseHandler dismiss this dialog.
			loadingDialog = DialogUtils.getProgressDialog(this, false);
			loadingDialog.show();

			PackageInfo info = manager.getPackageInfo(packageName, 0);
			String version = info.versionName;
			// Sends the installed versionName, the GCM id and the device id; the reply goes to
			// responseHandler.
			CidbHttpClient.checkVersion(this, version, gcmId,
					DeviceUtils.getDeviceId(this), responseHandler);
			Log.e("cidb", "sdsds");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initGcm() {
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = GcmUtils.getRegistrationId(getApplicationContext());

			// Both paths end in checkVersion; an empty id first goes through background
			// registration.
			if (regid.isEmpty()) {
				registerInBackground();
			} else {
				checkVersion(regid);
			}
		}
	}

	private void registerInBackground() {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPostExecute(Object result) {
				// Runs on the UI thread after registration. If register threw, regid keeps its old
				// value, and the check still goes ahead with it.
				checkVersion(regid);
			}

			@Override
			protected Object doInBackground(Object... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging
								.getInstance(getApplicationContext());
					}
					regid = gcm.register(GcmUtils.SENDER_ID);
					msg = "Device registered, registration ID=" + regid;

					// The id is stored only after register succeeds.
					GcmUtils.storeRegistrationId(getApplicationContext(), regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				// The message is returned but onPostExecute does not use it.
				return msg;
			}
		}.execute(null, null, null);
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// On any failure, a recoverable error shows the Play Services dialog, and any other error
		// closes the activity. Both return false, so no GCM or version check follows.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				finish();
			}
			return false;
		}
		return true;
	}

	// flip news
	private void startFlipping() {
		// Blocks a second chain of messages and blocks flipping before any news exists.
		if (!isRunning && topNews != null) {
			isRunning = true;
			Message msg = flipHandler.obtainMessage(FLIP_MSG);
			flipHandler.sendMessageDelayed(msg, FLIP_INTERVAL);
		}
	}

	private void stopFlipping() {
		if (isRunning) {
			isRunning = false;
			flipHandler.removeMessages(FLIP_MSG);
		}
	}

	/**
	 * Clears any pending flip so the next one comes a full FLIP_INTERVAL from now.
	 */
	private void resetFlipping() {
		stopFlipping();
		startFlipping();
	}
}
