/*
 * Lists the shared contractor's step-eleven partnerships by name and registration number. The list
 * is rebuilt on every onResume from the contractor read once in onCreate. The next button opens
 * the partnership search screen without extras.
 */
package my.gov.pridanex.view.contractor.renew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorPartnership;

public class ContractorRenewPartnershipActivity extends NavActivity {

	/**
	 * titles first holds the screen titles from the extras, and onResume then replaces it with
	 * partner names. The screen title is read from it before that happens.
	 */
	String[] titles, registration;
	ListView listview;
	int position = 0;
	ContractorRenewal cr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_partnership);
		
		String titlestring = "Title";
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			titles = extras.getStringArray("titles");
			position = extras.getInt("position");
		    titlestring = titles[position];
		}

		
		// Kept as a field so every onResume rebuilds from this same object. Later changes to its
		// partnership list therefore show when the screen returns.
		GlobalObject g = ((GlobalObject)this.getApplication());
        cr = g.getContractor();
			
		TextView title = (TextView) findViewById(R.id.titleText);
		title.setText(titlestring);
		
		listview = (ListView) findViewById (R.id.partnershipListView);
		
		ImageView nextButton = (ImageView) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ContractorRenewPartnershipActivity.this, ContractorRenewPartnershipSearchActivity.class));
			}
		});

	}
	
	@Override
	protected void onResume() {
		
		// Two parallel arrays of the list's size are filled in one pass, so index i in both
		// describes the same partner. An empty list gives an empty ListView.
		titles = new String[cr.get_step_eleven_partnership().size()];	
		registration = new String[cr.get_step_eleven_partnership().size()];	
		
		int i = 0;
		for(ContractorPartnership partnership : cr.get_step_eleven_partnership()) {
			titles[i] = partnership.par_cont_name();
			registration[i] = partnership.par_reg_no();
			i++;
		}
		
		//Populate the ListView
		TwoArrayAdapter adapter = new TwoArrayAdapter(this, R.layout.contractor_row_three, titles, registration);
		// A new adapter on each resume replaces all the old rows.
		listview.setAdapter(adapter);
		
		
		super.onResume();
	}
	
	private class TwoArrayAdapter extends ArrayAdapter<String>{

		
		Activity ctx;
		String[] objects;
		String[] code;
		
		public TwoArrayAdapter(Activity context, int textViewResourceId,
				String[] objects, String[] code) {
				// Only objects goes to the base adapter, so the row count follows the names. code
				// has the same length because both arrays come from one loop.
				super(context, textViewResourceId, objects);
				this.ctx = context;
				this.objects = objects;
				this.code = code;
	    }
		
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        
	        View rowView = convertView;
	        // Inflates with a null parent, so the root layout params from the row's XML are not
	        // applied.
	        if (rowView == null)    rowView = ctx.getLayoutInflater().inflate(R.layout.contractor_row_two, null);
	        
	        // Partner name
	    	TextView firstLine = (TextView) rowView.findViewById(R.id.textView1);
	    	firstLine.setText(objects[position]);
	    	
	    	// Registration number
	    	TextView secondLine = (TextView) rowView.findViewById(R.id.textView2);
	    	secondLine.setText(code[position]);
	        
	        return rowView;
	    }
	}

}
