/*
 * Screen for choosing a branch for card collection from a dialog list, titled from the passed
 * titles array. onCreate loads the renewal from the application object and wires the branch field
 * to the dialog. branchListener writes the chosen entry into that field. The dialog shows
 * branchList as it stands when the field is tapped.
 */
package my.gov.pridanex.view.contractor.renew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.view.utils.DialogUtils;

public class ContractorRenewBranchActivity extends NavActivity {

	int position = 0;
	String [] titles;

	ContractorRenewal cr;

	TextView branch;
	String [] branchList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_branch);

		String titlestring = "Title";

		Bundle extras = getIntent().getExtras(); 

		if (extras != null) {
			titles = extras.getStringArray("titles");
			position = extras.getInt("position");
			// The title is titles[position] from the extras; with no extras it stays "Title".
			titlestring = titles[position]; 
		}   

		GlobalObject g = (GlobalObject)getApplication();
		cr = g.getContractor();

		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText(titlestring);

		branch = (TextView)findViewById(R.id.valueCardCollection);

		branch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(ContractorRenewBranchActivity.this, branchListener, 0, branchList, "Please Select Branch");
			}
		});

		ImageView saveButton = (ImageView)findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Held as a field so the click handler can pass it to the dialog; which is the tapped row's
	 * index into branchList.
	 */
	private DialogInterface.OnClickListener branchListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			branch.setText(branchList[which]);
			dialog.dismiss();
		}
	};
}
