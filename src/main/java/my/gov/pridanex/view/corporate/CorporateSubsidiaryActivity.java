/*
 * Lists the corporate subsidiaries by binding the static Subsidiary.subsidiaries data to a
 * ListView through CorporateSubsidiaryAdapter, with no network request.
 */
package my.gov.pridanex.view.corporate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import my.gov.pridanex.R;
import my.gov.pridanex.controller.CorporateSubsidiaryAdapter;
import my.gov.pridanex.model.Subsidiary;

/**
 * The Class CorporateSubsidiaryActivity.
 */
public class CorporateSubsidiaryActivity extends Activity {
	
	/**
	 * Created in onCreate from the static list and kept for the life of the activity.
	 */
	CorporateSubsidiaryAdapter subsidiaryAdapter;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporate_subsidiary);

		subsidiaryAdapter = new CorporateSubsidiaryAdapter(this, Subsidiary.subsidiaries);		
		((ListView)findViewById(R.id.lvSubsidiaries)).setAdapter(subsidiaryAdapter);
	}
}
