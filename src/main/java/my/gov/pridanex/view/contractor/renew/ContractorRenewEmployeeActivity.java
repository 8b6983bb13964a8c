/*
 * Lists the employees held on the contractor renewal that the application object stores, and is
 * the hub for adding, viewing and deleting them. Each time the screen resumes, refreshAdapter
 * reads the contractor again and builds a new adapter over its step-seven employee list, so
 * changes made on other screens show up. A tap on a row's front view opens the details screen with
 * that employee attached. The add button opens the same screen with no employee. A row's delete
 * button removes the employee at that index and rebuilds the list.
 */
package my.gov.pridanex.view.contractor.renew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorEmployee;

public class ContractorRenewEmployeeActivity extends NavActivity {
	String[] titles;
	/**
	 * Index into titles, read from the launching intent; stays 0 when there are no extras.
	 */
	int position = 0;
	SwipeListView swipelistview;
	
	/**
	 * The contractor behind the list, reset by refreshAdapter and by the delete buttons. Row taps
	 * look up employees in it, so onResume must set it before any tap can happen.
	 */
	ContractorRenewal cr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_employee);

		String titlestring = "Title";
		Bundle extras = getIntent().getExtras();
		// When extras exist they must carry a "titles" array that has an entry at "position"; only
		// a launch with no extras at all falls back to "Title".
		if (extras != null) {
			titles = extras.getStringArray("titles");
			position = extras.getInt("position");
			titlestring = titles[position];
		}

		TextView title = (TextView) this.findViewById(R.id.titleText);
		title.setText(titlestring);

		ImageView next = (ImageView) this.findViewById(R.id.searchButton);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started with no extras, so the search screen shows its default "Search" title.
				Intent i = new Intent(ContractorRenewEmployeeActivity.this,
						ContractorRenewEmployeeSearchActivity.class);
				startActivity(i);
			}
		});

		

		swipelistview = (SwipeListView) findViewById(R.id.employeeListView);
		// Only front taps, back taps and dismissals act; the other callbacks log or do nothing.
		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("swipe", String.format("onStartOpen %d - action %d",
						position, action));
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("swipe", String.format("onStartClose %d", position));
			}

			@Override
			public void onClickFrontView(int position) {
				Log.d("swipe", String.format("onClickFrontView %d", position));
				Intent i = new Intent(ContractorRenewEmployeeActivity.this, ContractorRenewEmployeeDetailsActivity.class);
				// The list position is also the index into get_step_seven_employee(), because
				// refreshAdapter builds the adapter over that same list.
				i.putExtra("employee", cr.get_step_seven_employee().get(position));
				startActivity(i);
			}

			@Override
			public void onClickBackView(int position) {
				Log.d("swipe", String.format("onClickBackView %d", position));

				// A tap on the revealed back view closes it again.
				swipelistview.closeAnimate(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Toast.makeText(getApplicationContext(),
						"Test" + reverseSortedPositions, Toast.LENGTH_LONG)
						.show();

			}

		});

		// A left swipe, or a long press, reveals the row's back view with its delete button; the
		// offset is given in dp and converted to pixels for this screen.
		swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview.setOffsetLeft(convertDpToPixel(280f));
		swipelistview.setAnimationTime(50);
		swipelistview.setSwipeOpenOnLongPress(true);

		// Opens the details screen without an "employee" extra, so its fields keep their layout
		// defaults.
		TextView addBtn = (TextView) findViewById(R.id.textView1);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ContractorRenewEmployeeActivity.this,
						ContractorRenewEmployeeDetailsActivity.class);
				startActivity(i);
			}
		});

	}
	
	@Override
	protected void onResume()
	{
		// Runs on every return to this screen, including after the details or search screens
		// close, so the rows always match the contractor's current list.
		refreshAdapter();
		
		super.onResume();
	}
	
	private void refreshAdapter()
	{
		GlobalObject g = (GlobalObject) getApplication();
		cr = g.getContractor();
        TreeSwipeItemAdapter adapter = new TreeSwipeItemAdapter(this, R.layout.custom_row_image, cr.get_step_seven_employee());
        swipelistview.setAdapter(adapter);
	}
	
	
	/**
	 * Builds one row per employee that shows the name, and wires that row's delete button to the
	 * row's index.
	 */
	public class TreeSwipeItemAdapter extends ArrayAdapter<ContractorEmployee> {
		List<ContractorEmployee> data;
		Context context;
		int layoutResID;

		public TreeSwipeItemAdapter(Context context, int layoutResourceId,
				List<ContractorEmployee> data) {
			super(context, layoutResourceId, data);
			this.data = data;
			this.context = context;
			layoutResID = layoutResourceId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			// Recycled rows are reused; a new row is inflated against parent for its layout params
			// but not attached, since the list view adds it.
			if (rowView == null) {			
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				rowView = inflater.inflate(layoutResID, parent, false);
			}

			TextView firstLine = (TextView) rowView.findViewById(R.id.valueName);
			firstLine.setText(data.get(position).emp_name());
			
			Button button3 = (Button) rowView.findViewById(R.id.swipe_button3);
			// The listener is set again on every bind because a recycled row may have been showing
			// another position; the captured position is this row's index at bind time.
			button3.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					GlobalObject g = (GlobalObject) getApplication();
					cr = g.getContractor();
					// Deletes this button's row, then rebuilds the adapter so rows and positions
					// match the shortened list.
					cr.deleteEmployee(position);
					refreshAdapter();
				}
			});
			
			return rowView;
		}

	}

	// ================================================================================================================================
	// SWIPE LIST VIEW =================================================================================
	// ================================================================================================================================
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		return (int) px;
	}

}
