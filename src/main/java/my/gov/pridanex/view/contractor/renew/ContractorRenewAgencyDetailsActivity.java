/*
 * Shows the fields of one agency, received as the "agency" parcel extra, under a fixed step title.
 * When no agency arrives, as when the list screen's add button opens it, the value views keep
 * whatever text the layout gives them.
 */
package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorAgency;

public class ContractorRenewAgencyDetailsActivity extends NavActivity {

    String[] titles;
    int position = 0;
    ContractorAgency ca;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractor_renew_agency_detail);
        // The title is fixed here; the titles and position fields are never read in this class.
        String titlestring = "Step 10 - Agency";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ca = extras.getParcelable("agency");
        }

        TextView title = (TextView)findViewById(R.id.titleText);
        title.setText(titlestring);

        TextView valueName = (TextView)findViewById(R.id.valueName);
        TextView valueRegistrationNo = (TextView)findViewById(R.id.valueRegistrationNo);
        TextView valueAgentCode = (TextView)findViewById(R.id.valueAgentCode);
        TextView valueClass = (TextView)findViewById(R.id.valueClass);
        TextView valuekeyBumiputra = (TextView)findViewById(R.id.valuekeyBumiputra);
        TextView valueBumiputraDetail = (TextView)findViewById(R.id.valueBumiputraDetail);
        TextView valueStatus = (TextView)findViewById(R.id.valueStatus);
        TextView valueEndDateStatus = (TextView)findViewById(R.id.valueEndDateStatus);
        TextView valueExpiryDate = (TextView)findViewById(R.id.valueExpiryDate);

        // Every value view is looked up first, but they are filled only when a parcel was
        // received.
        if(ca != null){
            valueName.setText(ca.agc_name());
            valueRegistrationNo.setText(ca.agc_reg_no());
            valueAgentCode.setText(ca.agc_code());
            valueClass.setText(ca.agc_class());
            valuekeyBumiputra.setText(ca.agc_bumiputera());

            // This field always shows the fixed text and reads nothing from ca.
            valueBumiputraDetail.setText("No data in API");
            valueStatus.setText(ca.agc_status());
            valueEndDateStatus.setText(ca.agc_end_date_of_status());
            valueExpiryDate.setText(ca.agc_expiry_date());
        }
    }
}
