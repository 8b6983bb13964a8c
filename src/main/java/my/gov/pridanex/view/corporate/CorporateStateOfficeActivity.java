/*
 * Shows the details of one state office or state branch office. Callers use start, which maps the
 * state tag to a code, shows a progress dialog and fetches a StateOfficeDetail through
 * RequestStateOffice. On success startActivity opens this activity, passing tag, branchTag and the
 * fetched record as extras. onCreate reads those extras, sets the flag and title and, for tags 9
 * and 10, shows a link that starts the fetch again for the branch. initViews must run before
 * setContents, which fills the views from the record.
 */
package my.gov.pridanex.view.corporate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestStateOffice;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.StateOfficeDetail;
import my.gov.pridanex.view.EmbeddedBrowserActivity;
import my.gov.pridanex.view.utils.DialogUtils;

/**
 * The Class CorporateStateOfficeActivity.
 */
public class CorporateStateOfficeActivity extends NavActivity {

	/**
	 * tag indexes the StateOfficeDetail arrays; branchTag is 1 for a branch office and -1 for a
	 * state office.
	 */
	int tag, branchTag;
	String stateName;
	/**
	 * The parcelable record passed in by startActivity; setContents and the click handlers read it
	 * without a null check.
	 */
	StateOfficeDetail stateOffice;
	Button btnStateOfficeFacebook, btnStateOfficeEmail;
	TextView tvStateOfficeStateName, tvStateOfficeAddress, tvStateOfficeFax, tvStateOfficePhone, tvStateOfficePengarah;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporate_state_office);
		
		Intent i = getIntent();
		
		// The tag is used directly as an array index, so the intent must carry a valid one;
		// startActivity always puts it.
		this.tag = i.getIntExtra("tag", -1);
		((ImageView) findViewById(R.id.imgStateOfficeFlag)).setImageResource(StateOfficeDetail.stateFlags[tag]);
		
		this.branchTag = i.getIntExtra("branchTag", -1);
	    this.stateOffice = i.getParcelableExtra("stateOffice");
	    
	    // Branch view: the title is the state name plus a fixed branch suffix, and any tag other
	    // than 9 gets the Miri suffix.
	    if (branchTag == 1) {
		    if (tag == 9) {
		    	stateName = StateOfficeDetail.stateNames[tag] + " Branch: Tawau";
		    	((TextView)findViewById(R.id.tvStateOfficeStateName)).setText(stateName);
	    	} else { //tag == 10
	    		stateName = StateOfficeDetail.stateNames[tag] + " Branch: Miri";
	    		((TextView)findViewById(R.id.tvStateOfficeStateName)).setText(stateName);
	    	}
	    } else {
			// State view: only tags 9 and 10 show the underlined link that opens their branch
			// office.
			if (tag == 9) {
				View container = findViewById(R.id.containerStateBranch);
				container.setVisibility(View.VISIBLE);
				
				TextView stateBranchText = (TextView) findViewById(R.id.stateBranchText);
				SpannableString content = new SpannableString("Sabah Branch: Tawau");
				// Underlines the whole text, from 0 to its length, so it reads as a link.
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				stateBranchText.setText(content);
				
				container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Fetches again with branchTag 1, which start maps to branch code index 0
						// for tag 9.
						CorporateStateOfficeActivity.startFromBranch(CorporateStateOfficeActivity.this, tag, 1);
					}
				});
			} else if (tag == 10) {
				View container = findViewById(R.id.containerStateBranch);
				container.setVisibility(View.VISIBLE);
				
				TextView stateBranchText = (TextView) findViewById(R.id.stateBranchText);
				SpannableString content = new SpannableString("Sarawak Branch: Miri");
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				stateBranchText.setText(content);
				
				container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For tag 10, start maps branchTag 1 to branch code index 1.
						CorporateStateOfficeActivity.startFromBranch(CorporateStateOfficeActivity.this, tag, 1);
					}
				});
			}
			
			// extract the state name from the state name array
			this.stateName = StateOfficeDetail.stateNames[tag];
	    }
	    
	    // initViews sets the fields that setContents reads, so this order must stay.
	    initViews();
		setContents();
	}
	
	/**
	 * Initialize all the views associated with this Activity.
	 */
	private void initViews() {
		// In branch mode the title was already set in onCreate, so this field stays null and
		// setContents skips it.
		if (branchTag != 1) {
			tvStateOfficeStateName = (TextView) findViewById(R.id.tvStateOfficeStateName);
		}
		tvStateOfficeAddress = (TextView) findViewById(R.id.tvStateOfficeAddress);
		tvStateOfficeFax = (TextView) findViewById(R.id.tvStateOfficeFax);
		// The phone view is a Button; the field can hold it because Button extends TextView.
		tvStateOfficePhone = (Button) findViewById(R.id.btnStateOfficePhone);
		tvStateOfficePengarah = (TextView) findViewById(R.id.tvStateOfficePengarah);
		btnStateOfficeEmail = (Button) findViewById(R.id.btnStateOfficeEmail);
		btnStateOfficeFacebook = (Button) findViewById(R.id.btnStateOfficeFacebook);
	}
	
	/**
	 * Set the view contents for this Activity.
	 */
	private void setContents() {
		if (branchTag != 1) {
			// Replaces the array-based title with the state name from the fetched record.
			tvStateOfficeStateName.setText(stateOffice.stateName);
		}
		
		tvStateOfficeAddress.setText(stateOffice.address);
		tvStateOfficeFax.setText(stateOffice.fax);
		tvStateOfficePhone.setText(stateOffice.phone);
		tvStateOfficePengarah.setText(stateOffice.director);
		btnStateOfficeEmail.setText(stateOffice.email);
		
		// An empty URL or the literal text "null" hides the button; INVISIBLE keeps its space in
		// the layout and stops it taking clicks.
		if (stateOffice.facebookUrl.isEmpty() || stateOffice.facebookUrl.equalsIgnoreCase("null")) {
			btnStateOfficeFacebook.setVisibility(View.INVISIBLE);
		} else {
			// Locale.US makes the label the same on every device; for example "Sabah" becomes
			// "SABAH FACEBOOK".
			btnStateOfficeFacebook.setText(stateOffice.stateName.toUpperCase(Locale.US) + " FACEBOOK");
		}
		
	}
	
	/**
	 * On click send a user email to the state office email address.
	 * 
	 * @param view
	 *            The reference to the view that has been clicked.
	 */
	public void sendEmailToStateOffice(View view) {
		// An empty email or a "-" placeholder means there is no address, so the click does
		// nothing.
		if (!stateOffice.email.isEmpty() && !stateOffice.email.equalsIgnoreCase("-")) {
		
			Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SENDTO, Uri
							.fromParts("mailto", stateOffice.email, null));
	
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "CIDB Android");
			emailIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"\n\n\nI'm using CIDB App.\nDownload it from Google Play & App Store.");
			startActivity(Intent.createChooser(emailIntent, "Send email..."));
		
		}
	}

	
	/**
	 * On click call (GO TO DIALER) to the state office phone number.
	 * 
	 * @param view
	 *            The reference to the view that has been clicked.
	 */
	public void callStateOffice(View view) {
		// As for email: skip placeholders, then open the dialer only if the device supports
		// telephony.
		if (!stateOffice.phone.isEmpty() && !stateOffice.phone.equalsIgnoreCase("-")) {
			
			if (DeviceUtils.checkTelephony(this)) {
	            Intent call = new Intent(Intent.ACTION_DIAL);
	            call.setData(Uri.parse("tel:"+stateOffice.phone));
	            startActivity(call);
	        }
			
		}
	}

	
	/**
	 * On click go to the state office Facebook Page.
	 * 
	 * @param view
	 *            The reference to the view that has been clicked.
	 */
	public void openStateOfficeFacebookPage(View view) {
		// No check here; the button is hidden in setContents when the URL is empty or "null".
		EmbeddedBrowserActivity.start(this, stateOffice.facebookUrl);
	}
	
    /**
     * Starts this {@link CorporateStateOfficeActivity} for a specific stateTag.
     * 
     * @param activity
     *            The activity to start the activity from.
     * 
     * @param tag
     *            The tag of targeted state.
     * 
     * @param branchTag
     *            1 for the state branch office, otherwise the state office.
     */
    public static void start(final Activity activity, final int tag, final int branchTag) {
        // Example: tag 9 with branchTag 1 uses branchCodes[0]; tag 3 with branchTag -1 uses
        // stateCodes[3].
        String stateCode;
        if (branchTag == 1) {
        	int index;
        	if (tag == 9) index = 0; //Sabah Branch
        	else index = 1; //Sarawak Branch
        	stateCode = StateOfficeDetail.branchCodes[index];
        } else {
        	stateCode = StateOfficeDetail.stateCodes[tag];
        }
        
		// A new dialog is made on each call; it is final so the handler can dismiss it.
		final ProgressDialog progressDialog = DialogUtils
				.getProgressDialog(activity, true);
		progressDialog.show();
		
        RequestHandler<RequestStateOffice> requestHandler = new RequestHandler<RequestStateOffice>() {
			@Override
			public void onCreateSuccess(RequestStateOffice obj) {
				progressDialog.dismiss();
				// Dismiss first, then open the detail screen with the fetched record.
				CorporateStateOfficeActivity.startActivity(activity, tag, branchTag, obj.getItem());
			}

			@Override
			public void onCreateFailure(Exception exception) {
				progressDialog.dismiss();

				if (exception instanceof CidbException)
					DialogUtils.quickAlert("", exception.getMessage(), activity);
				else
					DialogUtils
							.quickAlert(
									"Connection Failure. Please try again.",
									"Please ensure your connectivity to the Internet is established",
									activity);
			}
		};

		// Make API request to retrieve the state office detail
		RequestStateOffice.create(activity, requestHandler, stateCode,
				DeviceUtils.getDeviceId(activity));
    }
    
    /**
     * Passes straight through to start with the same arguments.
     */
    public static void startFromBranch(final Activity activity, final int tag, final int branchTag) {
    	start(activity, tag, branchTag);
    }
    
    /**
     * Puts the extras that onCreate reads; StateOfficeDetail goes in as a Parcelable and comes
     * back through getParcelableExtra.
     */
    public static void startActivity(final Activity activity, final int tag, final int branchTag, StateOfficeDetail item) {
    	Intent i = new Intent(activity, CorporateStateOfficeActivity.class);
        i.putExtra("branchTag", branchTag);
        i.putExtra("tag", tag);
        i.putExtra("stateOffice", item);
        activity.startActivity(i);
    }
}
