/*
 * Shows one employee's name, registration number, expiry date, designation and shareholder fields,
 * read from a ContractorEmployee parcelled under "employee" by the employee list screen. When the
 * screen is opened without that extra, as the list's add button does, the fields keep their layout
 * defaults. Nothing is written back to the contractor.
 */
package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorEmployee;

public class ContractorRenewEmployeeDetailsActivity extends NavActivity {
	String[] titles;
	int position = 0;
	ContractorEmployee ce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_employee_detail);

		// The title is fixed for this screen; "titles" and "position" extras are not read.
		String titlestring = "Step 7 - Employees";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getParcelable gives null when the key is missing, which leaves ce null and skips
			// filling the fields below.
			ce = extras.getParcelable("employee");
		}


		TextView title = (TextView) this.findViewById(R.id.titleText);
		title.setText(titlestring);
		
		TextView valueEmployeeName = (TextView) this.findViewById(R.id.valueEmployeeName);
		TextView personalRegNo = (TextView) this.findViewById(R.id.valueRegistration);
		TextView valueExpiryDate = (TextView) this.findViewById(R.id.valueExpiryDate);
		TextView valueDesignation = (TextView) this.findViewById(R.id.valueDesignation);
		TextView valueShareholder = (TextView) this.findViewById(R.id.valueShareholder);
		
		if(ce != null){
			valueEmployeeName.setText(ce.emp_name());
			personalRegNo.setText(ce.emp_personal_reg_no());
			valueExpiryDate.setText(ce.emp_expiry_date());
			valueDesignation.setText(ce.emp_designation());
			valueShareholder.setText(ce.emp_shareholder());
		}
	}
}
