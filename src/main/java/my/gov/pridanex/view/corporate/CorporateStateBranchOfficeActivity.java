package my.gov.pridanex.view.corporate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.StateOfficeDetail;

/**
 * The Class CorporateStateBranchOfficeActivity.
 */
public class CorporateStateBranchOfficeActivity extends NavActivity {
	
	/**
	 * Index into StateOfficeDetail.stateFlags and stateNames. The -1 default is not a valid index,
	 * so the "tag" extra must be present.
	 */
	int tag;
	String stateName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporate_state_branch_office);
		
		Intent i = getIntent();
		this.tag = i.getIntExtra("tag", -1);
		
		((ImageView) findViewById(R.id.imgStateBranchOfficeFlag)).setImageResource(StateOfficeDetail.stateFlags[tag]);
		
		this.stateName = StateOfficeDetail.stateNames[tag];
		((TextView)findViewById(R.id.tvStateBranchOfficeStateName)).setText(this.stateName);
		
		
		// CorporateStateOfficesActivity starts this screen only for tags 9 and 10. Any tag other
		// than 9 gets the Miri label.
		if (tag == 9) {
			((Button)findViewById(R.id.btnStateBranchBranchOffice)).setText("State Branch: Tawau");
		} else { //tag == 10
			((Button)findViewById(R.id.btnStateBranchBranchOffice)).setText("State Branch: Miri");
		}
		
	}
	
	/**
     * Starts this {@link CorporateStateBranchOfficeActivity} for a specific stateTag.
     * 
     * @param activity
     *            The activity to start the activity from.
     * 
     * @param tag
     *            The tag of targeted state.
     */
    public static void start(Activity activity, int tag) {
        Intent i = new Intent(activity.getApplicationContext(),
                CorporateStateBranchOfficeActivity.class);
        // The key must match the getIntExtra("tag", ...) call in onCreate.
        i.putExtra("tag", tag);
        activity.startActivity(i);
    }
    
    /**
     * Go to the targeted state branch's detail page.
     * 
     * @param view
     *            The view of state branch item that has been clicked
     */
    public void goToOfficeDetail(View view) {
        // 0 = State Head Office
        // 1 = State Branch Office
        CorporateStateOfficeActivity.startFromBranch(this, tag, Integer.parseInt(view.getTag().toString()));
    }
}
