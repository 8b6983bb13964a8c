/*
 * Shows a project received as a Parcelable extra under "project" in five text fields. The
 * awarded-date field can be changed through a date picker, but the picked date only replaces the
 * shown text and the project object is not updated. Without the extra, the fields keep the
 * layout's text.
 */
package my.gov.pridanex.view.contractor.renew;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorProject;

public class ContractorRenewProjectDetailsActivity extends NavActivity {

	String[] titles;
	int position = 0;
	ContractorProject cp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_project_detail);

		String titlestring = "Step 8 - Project";

        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
        	cp = extras.getParcelable("project");
        }
		        
		TextView title = (TextView) findViewById(R.id.titleText);
		title.setText(titlestring);
		
		
		// Info
		TextView valueProjectTitle = (TextView) findViewById (R.id.valueProjectTitle);
		// Final so the picker callback can write into it.
		final TextView valueAwardedDate = (TextView) findViewById (R.id.valueAwardedDate);
			valueAwardedDate.setOnClickListener(new View.OnClickListener() {
				
				@SuppressWarnings("deprecation")
				@Override	
				public void onClick(View v) {
					// The picker always opens on today's date, not on the date already shown.
					Calendar cal = Calendar.getInstance();
					  
					   int day = cal.get(Calendar.DAY_OF_MONTH);
					   int month = cal.get(Calendar.MONTH);
					   int year = cal.get(Calendar.YEAR);
					   
					   DatePickerDialog dpdialog = new DatePickerDialog(ContractorRenewProjectDetailsActivity.this, new DatePickerDialog.OnDateSetListener(){
					
					    @Override
					    public void onDateSet(DatePicker view, int selectedYear,
					      int selectedMonth, int selectedDay) {
					
							// Picker months run from 0 to 11, hence the +1. For example, day 5
							// with selectedMonth 2 shows as "5 / 3 / " followed by the year.
							valueAwardedDate.setText(new StringBuilder().append(selectedDay)
					     .append(" / ").append(selectedMonth + 1)
					     .append(" / ").append(selectedYear)); 
					    }
					   }, year, month, day);
					
					   // Calling the DatepickerDialog
					   dpdialog.show();
				}
			});
		TextView valueAmount = (TextView) findViewById (R.id.valueAmount);
		TextView valueContractRefNo = (TextView) findViewById (R.id.valueContractRefNo);
		TextView valueLeviRefNo = (TextView) findViewById (R.id.valueLeviRefNo);
		
		// A later choice in the picker overwrites the awarded date set here.
		if(cp != null){
			valueProjectTitle.setText(cp.prj_title());
			valueAwardedDate.setText(cp.prj_awarded_date());
			valueAmount.setText(cp.prj_amount());
			valueContractRefNo.setText(cp.prj_contract_ref_no());
			valueLeviRefNo.setText(cp.prj_levi_ref_no());
		}
		
	}
}
