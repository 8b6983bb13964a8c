/*
 * Shows a single financial entry and, when the screen was opened without one, lets the user create
 * one. With a "financial" extra from the list screen, the group, type, total and percentage fields
 * are filled from it. With no extra, the save button builds a new entry from the typed text,
 * appends it to the contractor held by the application object and closes the screen. The list
 * screen then rebuilds its rows and average when it resumes.
 */
package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorFinancial;

public class ContractorRenewFinancialInfoDetailsActivity extends NavActivity {
	ContractorFinancial cf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_financial_info_detail);

		// The title is fixed for this screen and does not depend on the launching intent.
		String titlestring = "Step 5 - Financial Information";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Stays null when the intent carries no "financial" extra; that null is what enables
			// saving below.
			cf = extras.getParcelable("financial");
		}


		TextView title = (TextView) findViewById(R.id.titleText);
		title.setText(titlestring);
		
		final TextView valueGroup = (TextView) findViewById(R.id.valueGroup);
		final TextView valueType = (TextView) findViewById(R.id.valueType);
		final TextView valueTotal = (TextView) findViewById(R.id.valueTotal);
		final TextView valuePercentage = (TextView) findViewById(R.id.valuePercentage);
		
		// Only an entry passed in from the list is shown here; a new entry starts from the
		// layout's default field values.
		if(cf != null){
			valueGroup.setText(cf.group);
			valueType.setText(cf.type);
			valueTotal.setText(cf.total);
			valuePercentage.setText(cf.percentage);
		}
		
		ImageView saveButton = (ImageView) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Saving acts only when this screen created no entry from its extras, i.e. it was
				// opened by the add button; for an entry opened from the list, a tap does nothing
				// and the screen stays open.
				if(cf == null){
					cf = new ContractorFinancial();

					cf.group = valueGroup.getText().toString();
					cf.type = valueType.getText().toString();
					// Stored as typed text. The list screen parses it as a float when averaging,
					// counting it as 0 when it is empty or not a number.
					cf.total = valueTotal.getText().toString();
					cf.percentage = valuePercentage.getText().toString();
					
					// Add the financial to contractor 
					GlobalObject g = (GlobalObject) getApplication();
					ContractorRenewal cr = g.getContractor();
					cr.addFinancial(cf);			
					// Stores the contractor, now holding the new entry, back on the application
					// object, which the list screen reads on its next resume.
					g.setContractor(cr);
					
					// Finishing returns to the list, whose onResume then shows the new row and
					// recomputes the average.
					ContractorRenewFinancialInfoDetailsActivity.this.finish();
				}
			}
		});
	}
}
