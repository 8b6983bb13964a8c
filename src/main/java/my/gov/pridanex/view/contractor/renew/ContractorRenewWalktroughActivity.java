package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;
import android.widget.TextView;

import my.gov.pridanex.R;
import my.gov.pridanex.view.greencardstatus.renew.WalktroughActivity;

/**
 * The contractor renewal walkthrough: the green card walkthrough's slides and buttons, under the
 * landing list's title for it.
 */
public class ContractorRenewWalktroughActivity extends WalktroughActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			String[] titles = extras.getStringArray("titles");
			((TextView)findViewById(R.id.pageTitleText)).setText(titles[extras.getInt("position")]);
		}
	}
}
