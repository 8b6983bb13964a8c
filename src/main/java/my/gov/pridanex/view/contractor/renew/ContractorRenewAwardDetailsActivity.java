/*
 * Shows one certification in a form and adds a new one to the renewal on save. onCreate reads an
 * optional "award" parcelable, and when it is present its fields fill the form. On save, and only
 * when the screen was opened with no award, it builds a ContractorCert from the form text. It adds
 * that certification through the renewal held by the application object, stores the renewal back
 * and closes. With an award present, the save tap does nothing.
 */
package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorCert;

public class ContractorRenewAwardDetailsActivity extends NavActivity {

	ContractorCert ca;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_award_detail);

		String titlestring = "Step 4 - Certification";

		Bundle extras = getIntent().getExtras(); 

		if (extras != null) {
			// ca is null when the list screen's add button opened this screen, since that intent
			// carries no extras.
			ca = extras.getParcelable("award");
		}   

		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText(titlestring);

		final TextView valueAwardName = (TextView)findViewById(R.id.valueAwardName);
		final TextView valueAwardNumber = (TextView)findViewById(R.id.valueAwardNumber);
		final TextView valueStartDate = (TextView)findViewById(R.id.valueStartDate);
		final TextView valueEndDate = (TextView)findViewById(R.id.valueEndDate);
		final TextView valueAwardIssuer = (TextView)findViewById(R.id.valueAwardIssuer);
		final TextView valueAwardScope = (TextView)findViewById(R.id.valueAwardScope);

		// With ca null the fields keep their layout defaults, ready for entry.
		if(ca != null){
			valueAwardName.setText(ca.name_of_cert);
			valueAwardNumber.setText(ca.cert_no);
			valueStartDate.setText(ca.start_date);
			valueEndDate.setText(ca.end_date);
			valueAwardIssuer.setText(ca.cert_provider);
			valueAwardScope.setText(ca.scope);
		}

		ImageView saveButton = (ImageView)findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null ca marks add mode; once set here it stays set, though finish closes the
				// screen right after.
				if(ca == null){
					ca = new ContractorCert();
					ca.name_of_cert = valueAwardName.getText().toString();
					ca.cert_no = valueAwardNumber.getText().toString();
					ca.start_date = valueStartDate.getText().toString();
					ca.end_date = valueEndDate.getText().toString();
					ca.cert_provider = valueAwardIssuer.getText().toString();
					ca.scope = valueAwardScope.getText().toString();

					GlobalObject g = (GlobalObject)getApplication();
					ContractorRenewal cr = g.getContractor();

					cr.addAward(ca);
					// The renewal is stored back on the application object, and the list screen
					// reloads it in onResume after finish returns there.
					g.setContractor(cr);

					finish();
				}
			}
		});
	}

}
