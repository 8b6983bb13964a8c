/*
 * Shows the head office contact screen as a tab inside a TabbedNavActivity host. onCreate calls
 * getData, which shows a progress dialog and starts an asynchronous RequestHeadOffice fetch keyed
 * by the device id. The result comes back through the handler field: on success the item is kept
 * in hq and initInfo wires the buttons and address; on failure an alert is shown instead. The
 * click listeners read hq only when clicked, so they see the fetched record.
 */
package my.gov.pridanex.view.corporate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import my.gov.pridanex.R;
import my.gov.pridanex.TabbedNavActivity;
import my.gov.pridanex.controller.RequestHeadOffice;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.HeadOffice;
import my.gov.pridanex.view.EmbeddedBrowserActivity;
import my.gov.pridanex.view.utils.DialogUtils;

/**
 * The Class CorporateHeadOfficeActvity.
 */
public class CorporateHeadOfficeActvity extends Activity {

	/**
	 * Created once in getData and reused; both handler callbacks dismiss it, so it must exist
	 * before the request starts.
	 */
	ProgressDialog progressDialog;
	RequestHeadOffice request;
	/**
	 * Set only on success; every listener set in initInfo reads it, so initInfo must not run
	 * before it is assigned.
	 */
	HeadOffice hq;
	
	/** The request handler. **/
	RequestHandler<RequestHeadOffice> handler = new RequestHandler<RequestHeadOffice>() {
		// Store the result and wire the views before dismissing the dialog.
		@Override
		public void onCreateSuccess(RequestHeadOffice obj) {
			request = obj;
			hq = request.getItem();
			
			initInfo();
			
			progressDialog.dismiss();
		}

		// Dismiss first so the alert is not hidden behind the progress dialog.
		@Override
		public void onCreateFailure(Exception exception) {
			progressDialog.dismiss();
			
			// A CidbException carries a message meant for the user, shown with an empty title; any
			// other exception is treated as a connectivity problem.
			if (exception instanceof CidbException)
				DialogUtils.quickAlert("", exception.getMessage(), CorporateHeadOfficeActvity.this);
			else {
				DialogUtils
						.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								CorporateHeadOfficeActvity.this);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporate_head_office);
		getData();
	}

	/**
	 * Call the service to request for head office information data.
	 */
	private void getData() {
		// Lazy creation lets a repeated getData call reuse the same dialog instead of stacking new
		// ones.
		if (progressDialog == null) {
			progressDialog = DialogUtils.getProgressDialog(this, true);
		}

		progressDialog.show();

		// Returns at once; the outcome arrives later through handler.
		RequestHeadOffice.create(this, handler, DeviceUtils.getDeviceId(this));
	}
	
	/**
	 * Method to initialize all the information receive from service into view 
	 * 
	 */
	private void initInfo() {
		// ACTION_SENDTO with a mailto URI limits the chooser to email apps, with subject and body
		// filled in.
		findViewById(R.id.btnCorporateHeadOfficeEmail).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent emailIntent = new Intent(
								android.content.Intent.ACTION_SENDTO,
								Uri.fromParts("mailto", hq.email, null));

						emailIntent.putExtra(Intent.EXTRA_SUBJECT,
								"CIDB Android");
						emailIntent
								.putExtra(
										Intent.EXTRA_TEXT,
										"\n\n\nCIDB Mobile apps now available.\nDownload it from Google Play & App Store.");
						startActivity(Intent.createChooser(emailIntent,
								"Send email..."));
					}
				});

		findViewById(R.id.btnCorporateHeadOfficeWeb).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The browser is started from the hosting tab activity, not from this
						// embedded one.
						EmbeddedBrowserActivity.start(getParent(), hq.web);
					}
				});

		findViewById(R.id.btnCorporateHeadOfficeTelephone)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the dialer only on devices that report telephony support, so
						// tablets without a phone do nothing.
						if (DeviceUtils.checkTelephony(CorporateHeadOfficeActvity.this)) {
							Intent call = new Intent(Intent.ACTION_DIAL);
							call.setData(Uri.parse("tel:"+hq.phone));
							startActivity(call);
						}
					}
				});

		findViewById(R.id.btnCorporateHeadOfficeFax).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CorporateHeadOfficeActvity.this);
						builder.setTitle("Head Office Fax");
						builder.setMessage("Fax Number is: "+hq.fax);
						builder.setCancelable(true);
						builder.setNeutralButton("Close",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				});

		// The cast requires this activity to run as a tab of a TabbedNavActivity; the Facebook
		// button belongs to the host's layout, not this one.
		final TabbedNavActivity parent = (TabbedNavActivity) getParent();
		parent.getViewById(R.id.btnMainCidbFacebook).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(hq.facebook));
						startActivity(browserIntent);
					}
				});

		((TextView) findViewById(R.id.tvCorporateHeadOfficeAddress))
				.setText(hq.address);
	}
}
