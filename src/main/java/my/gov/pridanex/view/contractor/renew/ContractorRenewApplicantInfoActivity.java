/*
 * Shows the applicant's details from the renewal held by the application object and lets the user
 * pick a company type from that renewal's combobox list. onCreate fills the read-only fields from
 * the renewal getters. It builds two parallel arrays of descriptions and codes, wires the company
 * type field to a choice dialog, and wires the renew button to the landing page. The chosen code
 * is kept in co_id on this activity, which starts as the renewal's stored type id.
 */
package my.gov.pridanex.view.contractor.renew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.view.utils.DialogUtils;

public class ContractorRenewApplicantInfoActivity extends NavActivity {

	int position = 0;
	String [] titles;

	ContractorRenewal cr;
	String co_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_applicant_info);

		String titlestring = "Applicant Information";

		Bundle extras = getIntent().getExtras(); 

		if (extras != null) {
			titles = extras.getStringArray("titles");
		}   

		GlobalObject g = (GlobalObject)getApplication();
		cr = g.getContractor();
		// co_id starts from the stored id so it has a value even if the user never opens the
		// dialog.
		co_id = cr.get_step_one_type_of_co_id();

		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText(titlestring);

		TextView contractorName = (TextView)findViewById(R.id.valueContractorName);
		contractorName.setText(cr.get_step_one_cont_name());

		final TextView typeOfCompany = (TextView)findViewById(R.id.valueTypeOfCompany);
		typeOfCompany.setText(cr.get_step_one_type_of_co());

		// The two arrays are parallel and share the combobox list's order, so index n of typeList
		// is the label shown in the dialog and index n of typeIdList is its code. For example,
		// with three company types, choosing the second row gives which = 1, which shows
		// typeList[1] and sets co_id to typeIdList[1].
		final String [] typeList = new String[cr.getComboboxTypeOfCompany().size()];
		final String [] typeIdList = new String[cr.getComboboxTypeOfCompany().size()];
		
		int i = 0;
		for(Comboobject companyType : cr.getComboboxTypeOfCompany()){
			typeList[i] = companyType.get_desc();
			typeIdList[i] = companyType.get_code();

			i++;
		}

		typeOfCompany.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(ContractorRenewApplicantInfoActivity.this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's index into typeList, so the same index picks
						// the matching code below.
						typeOfCompany.setText(typeList[which]);
						co_id = typeIdList[which];
						dialog.dismiss();
					}
				}, 0, typeList, "Select Company Type");
			}
		});

		TextView regNo = (TextView)findViewById(R.id.valueRegistrationNo);
		regNo.setText(cr.get_step_one_reg_no());

		TextView appStatus = (TextView)findViewById(R.id.valueApplicationStatus);
		appStatus.setText(cr.get_step_one_app_status());
		
		Button renewBtn = (Button)findViewById(R.id.renewBtn);
		renewBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The landing page is started with no extras and this screen stays on the back
				// stack.
				startActivity(new Intent(ContractorRenewApplicantInfoActivity.this, ContractorRenewLandingPageActivity.class));
			}
		});
	}

}
