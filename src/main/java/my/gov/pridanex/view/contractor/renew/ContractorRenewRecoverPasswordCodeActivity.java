/*
 * Only inflates the recovery code layout; this class adds no listeners or state.
 */
package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class ContractorRenewRecoverPasswordCodeActivity extends NavActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_recover_password_code);
	}

}
