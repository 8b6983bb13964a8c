/*
 * Entry menu for the contractor features. Its only state is the click listeners wired in onCreate,
 * and each tap starts a new screen with no data passed along.
 */
package my.gov.pridanex.view.contractor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.view.applicationstatus.AppStatusActivity;
import my.gov.pridanex.view.contractor.renew.ContractorRenewLoginActivity;
import my.gov.pridanex.view.personnel.PersonnelActivity;

/**
 * Menu screen. Each search button opens its screen through that screen's static startActivity
 * helper, passing this activity as the caller; the renewal button starts its login screen.
 */
public class ContractorsMenuActivity extends NavActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the buttons are looked up; otherwise findViewById returns
		// null and setting a listener throws.
		setContentView(R.layout.activity_contractors_menu);

		// Each of the four ids must exist in this layout, or that listener call throws when the
		// screen is created.
		findViewById(R.id.btnContractors).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ContractorSearchSimpleActivity
								.startActivity(ContractorsMenuActivity.this);
					}
				});

		findViewById(R.id.btnApplicationStatus).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppStatusActivity
								.startActivity(ContractorsMenuActivity.this);
					}
				});

		findViewById(R.id.btnPersonnel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PersonnelActivity
								.startActivity(ContractorsMenuActivity.this);
					}
				});

		findViewById(R.id.btnContractorRenewal).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This is the activity's own startActivity, given a plain intent with no
						// extras.
						startActivity(new Intent(ContractorsMenuActivity.this,
								ContractorRenewLoginActivity.class));
					}
				});
	}
}
