package my.gov.pridanex.view.contractor.renew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

/**
 * Asks the contractor to confirm the renewal after the steps. The confirm button opens the
 * acknowledgement screen.
 */
public class ContractorRenewConfirmationActivity extends NavActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_confirmation);

		Button confirmBtn = (Button)findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ContractorRenewConfirmationActivity.this, ContractorRenewAcknowledgementActivity.class));
			}
		});
	}

}
