/*
 * Shows a screen whose only dynamic content is its title, taken from titles[position] in the
 * launching intent's extras, or "Title" when there are none.
 */
package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class ContractorRenewEmployeeCCDActivity extends NavActivity {
	String[] titles;
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_employee_ccd);

		String titlestring = "Title";
		Bundle extras = getIntent().getExtras();
		// Any extras given must include a "titles" array long enough for "position".
		if (extras != null) {
			titles = extras.getStringArray("titles");
			position = extras.getInt("position");
			titlestring = titles[position];
		}

		TextView title = (TextView) this.findViewById(R.id.titleText);
		title.setText(titlestring);
	}
}
