/*
 * Shows one green card status passed in through the Intent, fills the detail views or a
 * not-registered panel, and offers two actions on that result. The first captures the detail panel
 * as a JPEG and keeps it on local storage or uploads it to Dropbox, OneDrive or Google Drive. The
 * second fetches renewal data from the server and opens the next renewal screen. The status field
 * set by setLayout is shared by both: uploads name the file from status.name, and renewal reads
 * status.imageUrl. Each login path returns differently: Dropbox through onResume, Google through
 * onActivityResult, and OneDrive through a listener.
 */
package my.gov.pridanex.view.greencardstatus;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.TokenPair;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveStatus;
import com.microsoft.live.LiveUploadOperationListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import my.gov.pridanex.GcmUtils;
import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.model.DateUtils;
import my.gov.pridanex.view.eventstraining.TrainingMenuActivity;
import my.gov.pridanex.view.greencardstatus.renew.BranchActivity;
import my.gov.pridanex.view.greencardstatus.renew.GreenCardRenewal;
import my.gov.pridanex.view.greencardstatus.renew.RenewListActivity;
import my.gov.pridanex.view.personnel.Pair;
import my.gov.pridanex.view.utils.DialogUtils;
import my.gov.pridanex.view.utils.Log;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Green Card status result activity
 */
public class GreenCardStatusResultActivity extends NavActivity {

	/**
	 * Request codes that onActivityResult uses to tell the account picker result apart from the
	 * Drive consent result.
	 */
	private static final int GOOGLE_REQUEST_ACCOUNT_PICKER = 1;

	private static final int GOOGLE_REQUEST_AUTHORIZATION = 2;

	/**
	 * Set by setLayout; null means the ID is not registered, and the detail panel stays hidden.
	 */
	private GreenCardStatus status;

	private TextView icpassport;
	
	private TextView icpassportLabel;

	private TextView statustext;

	private TextView expiryGC;

	private TextView expiryWP;

	private TextView tradecode;

	private TextView nationality;

	private TextView employerName;

	private View containerEmployerName;

	/**
	 * Created only when a Dropbox tap finds no login; onResume does nothing while this is null.
	 */
	private DropboxCidb dropbox;

	private View containerDetail;

	private View containerNotRegistered;

	private TextView notRegisteredText;

	private View containerCloud;

	private TextView name;

	private ImageView image;

	private RelativeLayout containerRenewBtn;

	private LinearLayout permitLayout;

	private ProgressDialog skyDriveUploadProgress;

	private ProgressDialog driveUploadProgress;

	private Button renewBtn;

	/**
	 * Filled by openRenewalOption and handed to BranchActivity when renewService runs with option
	 * true.
	 */
	String[] titles;

	/**
	 * Read from the Intent's extras in onCreate, so a recreated activity finds them again.
	 */
	private String idNo;

	private String idType;

	private ProgressDialog loading;

	// google drive client
	private static Drive service;

	private GoogleAccountCredential credential;

	private ImageView buttonDropbox;

	private ImageView buttonSkyDrive;

	private TextView receiptNo;

	private TextView receiptDate;

	private ImageView buttonDrive;

	private ImageView buttonLocal;

	/**
	 * Remembers that a Dropbox upload is waiting while the user is away in the Dropbox login flow,
	 * so the upload runs only after a real tap.
	 */
	private boolean isButtonDropboxClicked = false;
	/**
	 * idNo and idType must be read before setLayout, which shows idNo and tests idType; init must
	 * run before setLayout because setLayout writes to the bound views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_green_card_status_result);

		setTitle();

		idNo = getIntent().getStringExtra("idNo");
		idType = getIntent().getStringExtra("idType");

		init();

		setLayout(getIntent().getParcelableExtra("status"));
	}

	/**
	 * Returning from the Dropbox login screen lands here, so the pending login is finished only
	 * when a Dropbox tap started it.
	 */
	protected void onResume() {
		super.onResume();

		if (status != null && dropbox != null) {
			if (isButtonDropboxClicked) {
				checkDropboxSession();
			}
		}

	}

	/**
	 * The account pick sets the account, builds the Drive client and uploads at once; a consent
	 * result either retries the upload or, if refused, reopens the account picker.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case GOOGLE_REQUEST_ACCOUNT_PICKER:
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				if (accountName != null) {
					credential.setSelectedAccountName(accountName);
					service = new com.google.api.services.drive.Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(),
							credential).build();

					uploadToDrive();

				}
			}
			break;
		case GOOGLE_REQUEST_AUTHORIZATION:
			if (resultCode == RESULT_OK) {
				uploadToDrive();
			} else {
				startActivityForResult(credential.newChooseAccountIntent(), GOOGLE_REQUEST_ACCOUNT_PICKER);
			}
			break;
		}
	}

	/**
	 * The credential is created once and reused, but the account picker opens on every tap, so
	 * each upload goes through an account choice.
	 */
	private void initGoogleDrive() {
		if (credential == null) {
			credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(DriveScopes.DRIVE));
		}

		startActivityForResult(credential.newChooseAccountIntent(), GOOGLE_REQUEST_ACCOUNT_PICKER);
	}

	/**
	 * startAuthentication leaves this activity; the login is completed later in
	 * checkDropboxSession, called from onResume.
	 */
	private void initDropBox() {

		dropbox = new DropboxCidb(this);
		dropbox.init();
		dropbox.getDropbox().getSession().startAuthentication(this);

	}

	/**
	 * Binds the views from the layout set in onCreate and wires the click handlers, so it must
	 * follow setContentView.
	 */
	private void init() {


		renewBtn = (Button) findViewById(R.id.renewBtn);
		containerDetail = findViewById(R.id.greenCardStatus_detail);
		containerCloud = findViewById(R.id.containerSaveInfo);
		containerNotRegistered = findViewById(R.id.greenCardStatus_notRegistered);
		image = (ImageView) findViewById(R.id.imageView1);
		notRegisteredText = (TextView) findViewById(R.id.textView2);

		notRegisteredText.setText(Html.fromHtml("To register Green Card, tap <font color=\"#4baaa5\"><u>here</u></font>"));

		notRegisteredText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(GreenCardStatusResultActivity.this, TrainingMenuActivity.class);
				startActivity(intent);

			}
		});

		renewBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Only Malaysian holders can renew from here; anyone else gets a message pointing
				// to their employer.
				if (status.isMalaysian()) {
					openRenewalOption();
				} else {
					DialogUtils.quickAlert("", "Kindly ask your employer to renew your green card via CIDB counter or smb.pridanex.gov.my", GreenCardStatusResultActivity.this);
				}

			}
		});

		containerRenewBtn = (RelativeLayout) findViewById(R.id.containerRenewBtn);

		permitLayout = (LinearLayout) findViewById(R.id.permitLayout);

		name = (TextView) findViewById(R.id.textView3);

		statustext = (TextView) findViewById(R.id.valueStatus);

		icpassport = (TextView) findViewById(R.id.valueIC);
		
		icpassportLabel = (TextView) findViewById(R.id.keyIC);

		expiryGC = (TextView) findViewById(R.id.valueExpiryGC);

		expiryWP = (TextView) findViewById(R.id.valueExpiryWP);

		tradecode = (TextView) findViewById(R.id.valueTradeCode);

		nationality = (TextView) findViewById(R.id.valueNationality);

		employerName = (TextView) findViewById(R.id.valueEmployerName);

		containerEmployerName = findViewById(R.id.containerEmployerName);

		buttonDropbox = (ImageView) findViewById(R.id.dropboxImage);
		buttonSkyDrive = (ImageView) findViewById(R.id.skydriveImage);
		buttonDrive= (ImageView) findViewById(R.id.googleDriveImage);
		buttonLocal= (ImageView) findViewById(R.id.localFolderImage);
		

		/**
		 * Upload onto dropbox
		 */
		buttonDropbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag is set first and cleared at once when a login already exists, so
				// onResume does not start a second upload after a direct one.
				isButtonDropboxClicked = true;

				if (dropbox != null && dropbox.isLoggedIn()) {
					isButtonDropboxClicked = false;
					uploadToDropBox();
				} else {
					// Initialize session
					initDropBox();
				}
			}
		});

		/**
		 * Upload on onedrive
		 */
		buttonSkyDrive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkSkyDriveAuth();
			}
		});
		
		/**
		 * Upload on google drive
		 */
		buttonDrive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initGoogleDrive();
			}
		});
		
		/**
		 * Save into local folder
		 */
		buttonLocal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveToLocalStorage();
			}
		});
	}

	/**
	 * A null value shows the not-registered panel and fills nothing; otherwise every detail field
	 * is filled from value and the intent extras.
	 */
	private void setLayout(GreenCardStatus value) {

		this.status = value;

		if (value == null) {
			containerDetail.setVisibility(View.GONE);
			containerNotRegistered.setVisibility(View.VISIBLE);
		} else {
			containerDetail.setVisibility(View.VISIBLE);
			containerNotRegistered.setVisibility(View.GONE);

			name.setText(value.name);

			Picasso.with(this).load(value.imageUrl).fit().into(image);

			statustext.setText(value.status);

			// Only the colour changes; the status text itself comes from the server.
			if (value.isExpired()) {
				statustext.setTextColor(Color.RED);
			}

			icpassport.setText(idNo);
			expiryGC.setText(DateUtils.getPrettyDate(value.expiryDate));

			expiryWP.setText(DateUtils.getPrettyDate(value.expiryPermit));

			tradecode.setText(value.trade);

			nationality.setText(value.nationality);

			// This match is exact and case-sensitive, unlike StatusAdapter, which ignores case.
			if (value.status.equals("Valid")) {
				containerRenewBtn.setVisibility(View.GONE);

			}

			// idType is set in onCreate, before this runs. Type "1" hides the permit rows.
			if (idType.equals("1")) {
				permitLayout.setVisibility(View.GONE);
			}

			// Hides only the button; its container stays visible unless the status is "Valid".
			if (!value.showRenew) {
				renewBtn.setVisibility(View.GONE);
			}
			
			if (status.isMalaysian()) {
				icpassportLabel.setText("IC");
				containerEmployerName.setVisibility(View.GONE);
			} else {
				icpassportLabel.setText("Passport");
				containerEmployerName.setVisibility(View.VISIBLE);
				
				// A literal "null" string from the server is treated like an empty name.
				if (!TextUtils.isEmpty(status.employerName) && !status.employerName.equalsIgnoreCase("null")) {
					employerName.setText(status.employerName);
				} else {
					employerName.setText("");
				}
			}

		}

	}

	/**
	 * The status, ID number and type travel in the Intent, so a recreated activity finds them
	 * again.
	 */
	public static void startActivity(Activity activity, GreenCardStatus status, String idNoString, String idTypeNoString) {
		Intent intent = new Intent(activity, GreenCardStatusResultActivity.class);
		intent.putExtra("status", status);
		intent.putExtra("idNo", idNoString);
		intent.putExtra("idType", idTypeNoString);
		activity.startActivity(intent);
	}

	/**
	 * Shows key and value Pairs in rows; the first row's value is green when the status is "Valid"
	 * (ignoring case) and red otherwise, and all other rows are black.
	 */
	static class StatusAdapter extends ArrayAdapter<Pair> {

		private final GreenCardStatus status;

		public StatusAdapter(Context context, List<Pair> objects, GreenCardStatus status) {
			super(context, R.layout.row_green_card_status, objects);
			this.status = status;
		}

		static class ViewHolder {
			public TextView key;
			public TextView value;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			ViewHolder holder;

			// Inflates a row only when there is no view to recycle, and keeps its two TextViews in
			// a ViewHolder tag so recycled rows skip findViewById.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.row_green_card_status, parent, false);

				holder = new ViewHolder();
				holder.key = (TextView) view.findViewById(R.id.key);
				holder.value = (TextView) view.findViewById(R.id.value);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.key.setText(getItem(position).key);
			holder.value.setText(getItem(position).value);

			// Every row sets its colour, so a recycled first row does not carry green or red into
			// another position.
			if (position == 0) {
				if (status.status.equalsIgnoreCase("Valid")) {
					holder.value.setTextColor(Color.rgb(0, 200, 0));
				} else {
					holder.value.setTextColor(Color.RED);
				}
			} else {
				holder.value.setTextColor(Color.BLACK);
			}

			return view;
		}

	}

	/**
	 * Writes the detail panel as a JPEG at quality 90 into a fixed Pictures subfolder under that
	 * file name, replacing any earlier file of the same name. It returns the file, or null when
	 * the file cannot be written.
	 */
	public File getScreenshot(String fileName) {

		String path = Environment.getExternalStorageDirectory().toString() + "/Pictures/CIDB Green Card/";

		// create bitmap screen capture

		File file;

		File myDir = new File(path);

		myDir.mkdirs();

		// hide the save buttons so they are not part of the capture
		containerCloud.setVisibility(View.GONE);

		containerDetail.setDrawingCacheEnabled(true);

		// The cache bitmap is copied because disabling the drawing cache on the next line releases
		// it.
		Bitmap bitmap = Bitmap.createBitmap(containerDetail.getDrawingCache());

		containerDetail.setDrawingCacheEnabled(false);

		file = new File(path + fileName);

		OutputStream fout;
		try {
			fout = new FileOutputStream(file);

			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
				fout.flush();
			} finally {
				fout.close();
			}

			containerCloud.setVisibility(View.VISIBLE);

			return file;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		containerCloud.setVisibility(View.VISIBLE);
		return null;
	}

	private void uploadToDropBox() {

		// The capture is uploaded to the Dropbox root folder under the holder's name;
		// DropboxUploadPicture runs as a task started by execute.
		DropboxUploadPicture upload = new DropboxUploadPicture(this, dropbox.getDropbox(), "/", getScreenshot(status.name + ".jpeg"));
		upload.execute();
	}

	/**
	 * When the login flow reports success, this finishes it, stores the token pair for later
	 * sessions, marks the login and runs any pending upload. If the flow did not succeed, nothing
	 * happens and the pending flag stays set.
	 */
	private void checkDropboxSession() {

		AndroidAuthSession session = dropbox.getDropbox().getSession();

		if (session.authenticationSuccessful()) {
			try {

				// Mandatory call to complete the auth
				session.finishAuthentication();

				// Store it locally in our app for later use
				TokenPair tokens = session.getAccessTokenPair();
				dropbox.storeKeys(tokens.key, tokens.secret);

				setDropboxLoggedIn(true);

				if (isButtonDropboxClicked) {
					isButtonDropboxClicked = false;
					uploadToDropBox();
				}

			} catch (IllegalStateException e) {
				// finishAuthentication throws IllegalStateException when the login cannot be
				// completed; the message is shown to the user.
				Toast.makeText(this, "Couldn't authenticate with Dropbox:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	private void setDropboxLoggedIn(boolean value) {

		dropbox.setLoggedIn(value);
	}

	/**
	 * The client is static in SkyDriveCidb, so after one login every later tap uploads straight
	 * away.
	 */
	private void checkSkyDriveAuth() {

		if (SkyDriveCidb.client == null) {
			SkyDriveCidb.auth(this, liveAuthListener);
		} else {
			uploadToSkyDrive();
		}
	}

	/**
	 * The progress dialog is created once and reused; the upload listener dismisses it.
	 */
	private void uploadToSkyDrive() {
		if (skyDriveUploadProgress == null) {
			skyDriveUploadProgress = DialogUtils.getProgressDialog(this, true);
		}

		skyDriveUploadProgress.show();

		SkyDriveCidb.uploadFile(getScreenshot(status.name + ".jpeg"), liveUploadListener);
	}

	/**
	 * Both the failure and the success callback dismiss the dialog shown by uploadToSkyDrive;
	 * progress updates are ignored.
	 */
	LiveUploadOperationListener liveUploadListener = new LiveUploadOperationListener() {
		@Override
		public void onUploadProgress(int totalBytes, int bytesRemaining, LiveOperation operation) {
		}

		@Override
		public void onUploadFailed(LiveOperationException exception, LiveOperation operation) {

			skyDriveUploadProgress.dismiss();
			DialogUtils.quickAlert("Upload failed", exception.getMessage(), GreenCardStatusResultActivity.this);
		}

		@Override
		public void onUploadCompleted(LiveOperation operation) {
			skyDriveUploadProgress.dismiss();
			Toast.makeText(GreenCardStatusResultActivity.this, "Photo uploaded: " + operation.getPath(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * On a completed login the shared client is built from the session and the upload begins; an
	 * error only shows an alert.
	 */
	LiveAuthListener liveAuthListener = new LiveAuthListener() {
		@Override
		public void onAuthError(LiveAuthException exception, Object userState) {

			DialogUtils.quickAlert("ERROR", exception.getMessage(), GreenCardStatusResultActivity.this);
		}

		@Override
		public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState) {
			SkyDriveCidb.client = new LiveConnectClient(session);
			uploadToSkyDrive();
		}
	};

	/**
	 * Writing the capture is the whole save; the toast gives the path, and a failed write shows
	 * nothing.
	 */
	private void saveToLocalStorage() {
		File file = getScreenshot(status.name + ".jpeg");
		if (file != null) {
			Toast.makeText(GreenCardStatusResultActivity.this, "Photo uploaded: " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The capture is made on the UI thread because it reads views. The Drive insert blocks on the
	 * network, so it runs on a worker thread and posts each UI change back with runOnUiThread.
	 */
	private void uploadToDrive() {

		final File screenshot = getScreenshot(status.name + ".jpeg");
		if (screenshot == null) {
			Toast.makeText(this, "Upload failed: The picture could not be saved", Toast.LENGTH_LONG).show();
			return;
		}
		// exporting into google drive
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					FileContent mediaContent = new FileContent("image/jpeg", screenshot);

					com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
					body.setTitle(screenshot.getName());
					body.setMimeType("image/jpeg");

					final com.google.api.services.drive.model.File file = service.files().insert(body, mediaContent).execute();

					if (file != null) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(GreenCardStatusResultActivity.this, "Photo uploaded: " + file.getTitle(), Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (UserRecoverableAuthIOException e) {
					// Drive needs the user's consent; its result comes back as
					// GOOGLE_REQUEST_AUTHORIZATION, which retries uploadToDrive.
					startActivityForResult(e.getIntent(), GOOGLE_REQUEST_AUTHORIZATION);
				} catch (final IOException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							DialogUtils.quickAlert("Upload failed", e.getMessage(), GreenCardStatusResultActivity.this);
						}
					});
				} finally {
					// Runs after success and after either failure, so the progress dialog closes
					// in every case.
					runOnUiThread(new Runnable() {
						public void run() {
							if (driveUploadProgress != null & driveUploadProgress.isShowing()) {
								driveUploadProgress.dismiss();
							}
						}
					});
				}
			}
		});

		// The dialog is assigned before the thread starts, so the worker's finally block finds it.
		driveUploadProgress = DialogUtils.getProgressDialog(this, true);
		driveUploadProgress.show();

		t.start();

	}

	/**
	 * titles holds nine entries, so index 8 is "Step 8 - Branch", the position that renewService
	 * hands to BranchActivity.
	 */
	public void openRenewalOption() {

		titles = new String[] { "Walktrough", "Step 1 - Applicant Information", "Step 2 - Occupation Information", "Step 3 - Academic Information",
				"Step 4 - Contact Information", "Step 5 - Beneficiary Information", "Step 6 - Employer Information", "Step 7 - Supporting Documents",
				"Step 8 - Branch" };

		
		renewService(false);
	}

	/**
	 * option true opens BranchActivity at position 8 with the step titles; false opens
	 * RenewListActivity with the holder's photo URL. The loading dialog is dismissed in both
	 * callbacks before any result is handled.
	 */
	public void renewService(final boolean option) {

		loading = DialogUtils.getProgressDialog(GreenCardStatusResultActivity.this, true);
		loading.show();
		String regId = GcmUtils.getRegistrationId(getApplicationContext());
		CidbHttpClient.greenCardRenewal(GreenCardStatusResultActivity.this, idNo,
				idType, DeviceUtils.getDeviceId(GreenCardStatusResultActivity.this), regId, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						loading.dismiss();
						DialogUtils.quickAlert("Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established", GreenCardStatusResultActivity.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

						loading.dismiss();

						try {
							// A body that is not valid JSON ends in the JSONException alert below.
							JSONObject json = new JSONObject(new String(responseBody));
							Log.i("green_card_renewal", "onSuccess " + json.toString());
							BaseResponse baseResponse = new BaseResponse(json);
							// Code 200 builds and stores renewal data, code 300 opens the renewal
							// list with no photo URL, and any other code shows the server's
							// reason.
							if (baseResponse.getStatusCode() == 200) {
								GreenCardRenewal cardRenew = new GreenCardRenewal(json);
								// Saved draft data is loaded only when the saved ID matches this
								// profile and shouldClear says no; a different saved ID clears it.
								// When no ID is saved, the draft is neither loaded nor cleared.
								String idNoSaved = cardRenew.getSavedIdNo(getApplicationContext());
								if (!TextUtils.isEmpty(idNoSaved)) {
									if (idNoSaved.equals(cardRenew.get_user_profile_id_no())) {
										if (cardRenew.shouldClear(getApplicationContext())) {
											cardRenew.clear(getApplicationContext());
										} else {
											cardRenew.load(getApplicationContext());
										}
									} else {
										cardRenew.clear(getApplicationContext());
									}
								}

								// Kept on the Application object so the renewal screens opened
								// next can read it.
								GlobalObject globalObject = (GlobalObject) getApplication();
								globalObject.setGreenCard(cardRenew);

								if (option){
									Intent intent = new Intent(GreenCardStatusResultActivity.this, BranchActivity.class);
									Bundle b = new Bundle();
									b.putStringArray("titles", titles);
									b.putInt("position", 8);
									intent.putExtras(b);
									startActivity(intent);
								} else {
									Intent intent = new Intent(GreenCardStatusResultActivity.this, RenewListActivity.class);
									intent.putExtra("imageUrl", status.imageUrl);
									startActivity(intent);
								}

								

							} else if (baseResponse.getStatusCode() == 300) {
								Intent intent = new Intent(GreenCardStatusResultActivity.this, RenewListActivity.class);
								startActivity(intent);
							} else {
								DialogUtils.quickAlert("", baseResponse.getStatusReason(), GreenCardStatusResultActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtils.quickAlert("", e.getMessage(), GreenCardStatusResultActivity.this);
						}

					}

				});
	}

}
