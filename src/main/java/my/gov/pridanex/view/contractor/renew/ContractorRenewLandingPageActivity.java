/*
 * Shows the contractor-renewal menu: a list of a walkthrough entry plus eleven numbered steps, and
 * a submit button. Tapping a row opens that step's screen and hands it the full title list and the
 * row's index. The submit button opens the confirmation screen directly.
 */
package my.gov.pridanex.view.contractor.renew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class ContractorRenewLandingPageActivity extends NavActivity{

	ContractorRenewal cr;

	String[] titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_landing_page);
		
		ListView listview = (ListView)findViewById(R.id.renewListView);
		
        // The order of these titles must match the case numbers in the click switch below, because
        // a row's index picks both its label and the screen it opens.
        titles = new String[]{"Walktrough", "Step 1 - Branch","Step 2 - Registration Period & Grade",
        		"Step 3 - Address",
        		"Step 4 - Certification",
        		"Step 5 - Financial Information",
        		"Step 6 - Onwership & Shareholder",
        		"Step 7 - Employee & CCD ",
        		"Step 8 - Project List",
        		"Step 9 - Client",
        		"Step 10 - Agency",
        		"Step 11 - Partnership"

        };

		// The same array backs both the adapter and the extras sent to each step, so the list
		// labels and the titles seen by the next screen stay in step.
		RenewArrayAdapter adapter = new RenewArrayAdapter(this, R.layout.renew_list_view, titles);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Marks the tapped row as selected so it shows as highlighted while the next
				// screen starts.
				view.setSelected(true);
				// Starts as the walkthrough screen, so any position without a case below also
				// opens the walkthrough.
				Class<?> nextClass = ContractorRenewWalktroughActivity.class;
				
				// Each position maps to one screen class. For example, tapping the fifth row
				// (position 4, "Step 4 - Certification") opens ContractorRenewAwardActivity.
				switch(position){
				case 0: nextClass = ContractorRenewWalktroughActivity.class;break;
				case 1: nextClass = ContractorRenewBranchActivity.class;break;
				case 2: nextClass = ContractorRenewRegistrationActivity.class;break;
				case 3: nextClass = ContractorRenewAddressActivity.class;break;
				case 4: nextClass = ContractorRenewAwardActivity.class;break;
				case 5: nextClass = ContractorRenewFinancialInfoActivity.class;break;
				case 6: nextClass = ContractorRenewOwnershipShareholderActivity.class;break;
				case 7: nextClass = ContractorRenewEmployeeActivity.class;break;
				case 8: nextClass = ContractorRenewProjectListActivity.class;break;
				case 9: nextClass = ContractorRenewClientActivity.class;break;
				case 10: nextClass = ContractorRenewAgencyActivity.class;break;
				case 11: nextClass = ContractorRenewPartnershipActivity.class;break;
				}
				
				Intent i = new Intent(ContractorRenewLandingPageActivity.this, nextClass);
				Bundle b = new Bundle();
				// The target screen receives the whole title array and its own index, for example
				// position 3 for the address step, so it can find its own title without a second
				// copy of the list.
				b.putStringArray("titles", titles);
				b.putInt("position", position);
				i.putExtras(b);
				startActivity(i);
			}
			
		});
		
		// The submit button skips the steps and opens the confirmation screen with no extras.
		ImageView submitButton = (ImageView)findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ContractorRenewLandingPageActivity.this, ContractorRenewConfirmationActivity.class);
				startActivity(i);
			}
			
		});
	}

	
    /**
     * Fills each row of the renewal list by putting the string at that row's index into the
     * theText view of renew_list_view.
     */
    private class RenewArrayAdapter extends ArrayAdapter<String> {
        Activity ctx;
        String[] objects;

        public RenewArrayAdapter(Activity context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            ctx = context;
            this.objects = objects ;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
                // Android passes back a row that has scrolled off screen as convertView, so a new
                // layout is inflated only when there is no row to reuse.
                if(rowView == null) {
                    rowView = ctx.getLayoutInflater().inflate(R.layout.renew_list_view, null);
                }
                TextView firstLine = (TextView) rowView.findViewById(R.id.theText);
                // Reused rows keep their old text until this line replaces it, so every row must
                // be set here and never only when it is first inflated.
                firstLine.setText(objects[position]);
     
            return rowView;
        }
    }
}
