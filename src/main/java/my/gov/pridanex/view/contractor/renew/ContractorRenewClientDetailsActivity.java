/*
 * Shows the fields of one client passed as the "client" parcelable extra in read-only form. With
 * no extra, cc stays null and every field keeps its layout default.
 */
package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorClient;

public class ContractorRenewClientDetailsActivity extends NavActivity {

	ContractorClient cc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_contractor_renew_client_detail);

		String titlestring = "Step 9 - Client";

		Bundle extras = getIntent().getExtras(); 

		if (extras != null) {
			// The list screen puts the tapped client under "client"; its add button sends no
			// extras, so cc stays null.
			cc = extras.getParcelable("client");
		}   

		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText(titlestring);
		
		final TextView valueName = (TextView)findViewById(R.id.valueName);
		final TextView valueSector = (TextView)findViewById(R.id.valueSector);
		final TextView valueAddress = (TextView)findViewById(R.id.valueAddress);
		final TextView valueCountry = (TextView)findViewById(R.id.valueCountry);
		final TextView valueState = (TextView)findViewById(R.id.valueState);
		final TextView valueCity = (TextView)findViewById(R.id.valueCity);
		
		final TextView valuePostCode = (TextView)findViewById(R.id.valuePostCode);
		final TextView valueEmail = (TextView)findViewById(R.id.valueEmail);
		final TextView valueOfficialPhoneNo = (TextView)findViewById(R.id.valueOfficialPhoneNo);
		final TextView valueMobilePhoneNo = (TextView)findViewById(R.id.valueMobilePhoneNo);
		final TextView valueFaxNo = (TextView)findViewById(R.id.valueFaxNo);
		
		// Each getter fills one matching field, and this whole block is skipped when no client was
		// passed.
		if(cc != null){
			valueName.setText(cc.cli_name());
			valueSector.setText(cc.cli_sector());
			valueAddress.setText(cc.cli_address());
			valueCountry.setText(cc.cli_country());
			valueState.setText(cc.cli_state());
			valueCity.setText(cc.cli_city());
			valuePostCode.setText(cc.cli_postcode());
			valueEmail.setText(cc.cli_email());
			valueOfficialPhoneNo.setText(cc.cli_office_phone_no());
			valueMobilePhoneNo.setText(cc.cli_mobile_phone_no());
			valueFaxNo.setText(cc.cli_fax_no());
		}
	}

}
