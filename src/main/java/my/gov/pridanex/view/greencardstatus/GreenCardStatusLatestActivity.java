/*
 * Shows the latest application details for a card record passed as the "status" Parcelable extra;
 * the extra must be present, since its fields are read without a null check.
 */
package my.gov.pridanex.view.greencardstatus;

import android.os.Bundle;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class GreenCardStatusLatestActivity extends NavActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_green_card_status_latest);

		GreenCardStatus statusdata = getIntent()
				.getParcelableExtra("status");
		((TextView) findViewById(R.id.valueAppType)).setText("R4");

		TextView date = (TextView) findViewById(R.id.valueDate);
		date.setText(statusdata.receiptDate);
		// Each value is checked after setText, so a field whose text is exactly "null" gets a
		// fallback label; branch, receipt and status repeat this pattern.
		if(date.getText().toString().equals("null"))
			date.setText("No Date");

		TextView branch = (TextView) findViewById(R.id.valueBranch);
		branch.setText(statusdata.registeredLocation);
		if(branch.getText().toString().equals("null"))
			branch.setText("No branch");
		
		TextView receiptno = (TextView) findViewById(R.id.valueReceiptNo);
		receiptno.setText(statusdata.receiptNo);
		if(receiptno.getText().toString().equals("null"))
			receiptno.setText("No Reciept");

		TextView status = (TextView) findViewById(R.id.valueStatus);
		status.setText(statusdata.trainingStatus);
		if(status.getText().toString().equals("null"))
			status.setText("No Status");
	}
}
