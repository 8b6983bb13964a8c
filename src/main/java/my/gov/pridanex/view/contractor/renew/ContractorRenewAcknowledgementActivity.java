/*
 * Shows the fixed contractor renewal acknowledgement layout under the shared navigation activity;
 * it reads no extras and holds no state.
 */
package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class ContractorRenewAcknowledgementActivity extends NavActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractor_renew_acknowledgement);
    }
}
