/*
 * Shows a search screen whose title comes from the launching intent, or "Search" when there are no
 * extras, above a list of two fixed entries. Each entry is drawn by a small adapter that puts the
 * string into the row's text view. Tapping an entry has no effect.
 */
package my.gov.pridanex.view.contractor.renew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class ContractorRenewEmployeeSearchActivity extends NavActivity {
	String[] titles;
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_employee_search);

		String titlestring = "Search";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			titles = extras.getStringArray("titles");
			position = extras.getInt("position");
			titlestring = titles[position];
		}

		TextView title = (TextView) this.findViewById(R.id.titleText);
		title.setText(titlestring);

		ListView listview = (ListView) findViewById(R.id.searchListView);
		// Replaces any titles read from the extras; the title is already set, so only the list
		// uses this array.
		titles = new String[] { "Award 1", "Award 2" };

		TreeArrayAdapter adapter = new TreeArrayAdapter(this, R.layout.contractor_row_three, titles);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

			}
		});
	}

	/**
	 * The row count comes from the array handed to super, so every position passed to getView is a
	 * valid index into objects.
	 */
	private class TreeArrayAdapter extends ArrayAdapter<String> {

		Activity ctx;
		String[] objects;

		public TreeArrayAdapter(Activity context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);

			this.ctx = context;
			this.objects = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			// Reuses a recycled row when there is one; otherwise inflates the row layout with no
			// parent.
			if (rowView == null) {
				// Inflate your custom row layout as usual
				rowView = ctx.getLayoutInflater().inflate(R.layout.contractor_row_three, null);
			}

			TextView firstLine = (TextView) rowView.findViewById(R.id.textView1);
			firstLine.setText(objects[position]);

			return rowView;
		}
	}
}
