/*
 * Shows the partnership search screen. Its title is the extras' titles entry at the given
 * position, or "Search" when there are no extras or no titles.
 */
package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class ContractorRenewPartnershipSearchActivity extends NavActivity {

	String[] titles;
	int position = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_partnership_search);
			
		String titlestring = "Search";

        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
			// getInt returns 0 when "position" is absent, so extras carrying only a titles array
			// show its first entry.
			titles = extras.getStringArray("titles");
			position = extras.getInt("position");
		    // When extras carry "titles", an out-of-range position throws here.
			if (titles != null)
				titlestring = titles[position];
        }
		        
		TextView title = (TextView) findViewById(R.id.titleText);
		title.setText(titlestring);
		
	}
}
