/*
 * Shows a search screen headed "Step 8 - Project" that lists a fixed array of two project names.
 * onCreate builds the array and hands it to the inner adapter, which inflates contractor_row_three
 * for each row and writes the name into its first text view.
 */
package my.gov.pridanex.view.contractor.renew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class ContractorRenewProjectSearchActivity extends NavActivity {
	String[] titles;
	int position=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_project_search);
		
		String titlestring="Step 8 - Project";
		
		getIntent().getExtras();
		
		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText(titlestring);
		
		ListView listview = (ListView)findViewById(R.id.searchListView);
		
		// The list content is exactly this array; nothing on this screen filters or reloads it.
		titles = new String[] { "Project 1", "Project 2" };
		ArrayAdapter<String> adapter = new TreeArrayAdapter(this,R.layout.contractor_row_three, titles);
		
        listview.setAdapter(adapter);
		
	}
	
	
	/**
	 * Keeps its own reference to the array so getView can index it by position.
	 */
	private class TreeArrayAdapter extends ArrayAdapter<String> {
		Activity ctx;
		String[] objects;
		
		public TreeArrayAdapter(Activity context, int textViewResourceId, String[] objects) { // UI info defined here
			super(context, textViewResourceId,objects);
			ctx = context;
			this.objects = objects;
		}
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View rowView = convertView;
			if (rowView == null) {
				// Inflates only when no recycled row is given.
				rowView = ctx.getLayoutInflater().inflate(R.layout.contractor_row_three, null);
			}
			
			TextView firstLine = (TextView)rowView.findViewById(R.id.textView1);
			firstLine.setText(objects[position]);
            
			
			return rowView;
		}
	}
}
