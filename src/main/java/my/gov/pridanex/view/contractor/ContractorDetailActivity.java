/*
 * Fills a contractor detail screen from a Contractor passed in the intent under "contractor".
 * Plain fields are copied into text views, and the expiry status is shown green for "Valid" or
 * "Active" and red otherwise. Each contact number gets its own dial button, and a tap on the
 * category container opens ContractorCategoryListActivity with the same contractor. The static
 * startActivity is the entry point that puts the extra.
 */
package my.gov.pridanex.view.contractor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import my.gov.pridanex.CidbButton;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.model.Contractor;

public class ContractorDetailActivity extends NavActivity {

	Contractor contractor;

	TextView expireStatusText;

	LinearLayout contactsContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_detail);

		contractor = getIntent().getExtras().getParcelable("contractor");

		TextView companyName = (TextView) findViewById(R.id.tvCompanyDetailCompanyName);
		companyName.setText(contractor.companyName);

		TextView cidbRegNo = (TextView) findViewById(R.id.tvCompanyDetailCidbRegNo);
		cidbRegNo.setText(contractor.regNumber);

		TextView gradeText = (TextView) findViewById(R.id.tvCompanyDetailGrade);
		gradeText.setText(contractor.grade);

		TextView specTextView = (TextView) findViewById(R.id.tvCompanyDetailSpecialization);
		// This field shows the number of categories, not their names; for example, a contractor
		// with 3 entries in cats shows "3".
		specTextView.setText(Integer.toString(contractor.cats.size()));

		expireStatusText = (TextView) findViewById(R.id.tvCompanyDetailExpiryStatus);
		expireStatusText.setText(contractor.expiryStatus);
		// The match ignores case, so "ACTIVE" or "valid" also turns green; any other value,
		// including an empty one, turns red.
		if (contractor.expiryStatus.equalsIgnoreCase("Valid")
				|| contractor.expiryStatus.equalsIgnoreCase("Active")) {
			expireStatusText.setTextColor(Color.rgb(0, 200, 0));
		} else {
			expireStatusText.setTextColor(Color.RED);
		}

		TextView location = (TextView) findViewById(R.id.tvCompanyDetailLocation);
		location.setText(contractor.location);

		TextView distance = (TextView) findViewById(R.id.tvCompanyDetailDistance);
		distance.setText(contractor.distance);

		// Contact number
		contactsContainer = (LinearLayout) findViewById(R.id.llCompanyDetailContactNoContainer);
		// contactNo is final, so each listener captures its own number.
		for (final String contactNo : contractor.contactNo) {
			CidbButton contactButton = (CidbButton) getLayoutInflater()
					.inflate(R.layout.contractor_contact_template, null);
			contactButton.setText(contactNo);
			contactButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A blank number, a lone "-" after trimming (such as " - "), or a device
					// without telephony makes the tap do nothing.
					if (contactNo.trim().isEmpty()
							|| contactNo.trim().equalsIgnoreCase("-")
							|| !DeviceUtils
									.checkTelephony(ContractorDetailActivity.this)) {
						return;
					}

					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to place the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + contactNo));
					startActivity(callIntent);
				}
			});
			contactsContainer.addView(contactButton);
		}

		// Category button
		findViewById(R.id.containerContractorCategory).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ContractorCategoryListActivity.startActivity(
								ContractorDetailActivity.this, contractor);
					}
				});
	}

	public static void startActivity(Activity activity, Contractor contractor) {
		// The intent is built with the application context, but the launch still goes through the
		// calling activity.
		Intent i = new Intent(activity.getApplicationContext(),
				ContractorDetailActivity.class);
		i.putExtra("contractor", contractor);
		activity.startActivity(i);
	}

}
