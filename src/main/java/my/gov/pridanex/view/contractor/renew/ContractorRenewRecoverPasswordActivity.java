/*
 * Shows the password recovery screen; its get-code button opens the screen for entering the
 * recovery code.
 */
package my.gov.pridanex.view.contractor.renew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class ContractorRenewRecoverPasswordActivity extends NavActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_recover_password);
		
		Button forgetPass = (Button)findViewById(R.id.getCodeBtn);
		
		forgetPass.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No extras are put on the intent, so the code screen receives nothing from this
				// one.
				Intent i = new Intent(ContractorRenewRecoverPasswordActivity.this,ContractorRenewRecoverPasswordCodeActivity.class);
        		startActivity(i);
				
			}
		});
	}

}
