package my.gov.pridanex.view.greencardstatus.renew;

import android.os.Bundle;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

/**
 * Shows the green card renewal acknowledgement: the reference number the server gave the
 * submission and the branch chosen for collecting the card, both passed in by BranchActivity.
 */
public class AcknowledgementActivity extends NavActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_card_renewal_acknowledgement);

        ((TextView) findViewById(R.id.valueRefId)).setText(getIntent().getStringExtra("refid"));
        ((TextView) findViewById(R.id.valueBranch)).setText(getIntent().getStringExtra("selectedBranch"));
    }
}
