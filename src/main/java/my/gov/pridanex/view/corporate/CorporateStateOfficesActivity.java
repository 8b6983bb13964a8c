package my.gov.pridanex.view.corporate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import my.gov.pridanex.R;

/**
 * The Class CorporateStateOfficesActivity.
 */
public class CorporateStateOfficesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporate_state_offices);
	}

	/**
	 * On click go to the targeted state's detail page.
	 * 
	 * @param view
	 *            The view of state that has been clicked
	 */
	public void goToStateOfficeDetail(View view) {
		// The view's tag must be an integer string holding the state index; anything else throws
		// NumberFormatException.
		int tag = Integer.parseInt(view.getTag().toString());
		
		switch(tag) {
			// States 9 and 10 also have a branch office, so they open a chooser first. All other
			// states fetch the main office directly with branchTag -1.
			case 9:
			case 10:
				CorporateStateBranchOfficeActivity.start(this, tag);
				break;
			default:
				CorporateStateOfficeActivity.start(this, tag, -1);
				break;
		}
	}
}
