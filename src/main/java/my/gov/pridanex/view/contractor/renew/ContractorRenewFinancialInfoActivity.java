/*
 * Lists the financial entries held on the contractor renewal that the application object stores,
 * and shows the average of their totals below the list. Each resume runs refreshAdapter, which
 * reads the contractor again, builds a new adapter over its step-five financial list and
 * recomputes the average. A tap on a row's front view opens the details screen with that entry
 * attached; the add button opens it empty so it can create one. A row's delete button removes the
 * entry at that index and calls refreshAdapter, which updates both the list and the average.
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
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.text.DecimalFormat;
import java.util.List;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorFinancial;

public class ContractorRenewFinancialInfoActivity extends NavActivity {
	/**
	 * Only titles is read; it supplies this screen's title.
	 */
	String[] titles, type, percentage;
	int position = 0;
	
	SwipeListView swipelistview;
	/**
	 * Holds the contractor behind the list. Row taps look up entries in it, so it must be set by
	 * refreshAdapter before any tap.
	 */
	ContractorRenewal cr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_financial_info);

		String titlestring = "Title";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			titles = extras.getStringArray("titles");
			position = extras.getInt("position");
			// When extras exist they must include a "titles" array that has an entry at
			// "position".
			titlestring = titles[position];
		}

		TextView title = (TextView) this.findViewById(R.id.titleText);
		title.setText(titlestring);
		
		swipelistview = (SwipeListView) findViewById(R.id.financialListView);
		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener(){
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
                Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
            }

            @Override
            public void onStartClose(int position, boolean right) {
                Log.d("swipe", String.format("onStartClose %d", position));
            }

            @Override
            public void onClickFrontView(int position) {
                Log.d("swipe", String.format("onClickFrontView %d", position));
                Intent i = new Intent(ContractorRenewFinancialInfoActivity.this, ContractorRenewFinancialInfoDetailsActivity.class);
				// The list position is also the index into get_step_five_financial(), since the
				// adapter is built over that list.
				i.putExtra("financial", cr.get_step_five_financial().get(position));
				startActivity(i);
            }

            @Override
            public void onClickBackView(int position) {
                Log.d("swipe", String.format("onClickBackView %d", position));

                swipelistview.closeAnimate(position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                Toast.makeText(getApplicationContext(), "Test" + reverseSortedPositions, Toast.LENGTH_LONG).show();
                
            } 
            
        });
        
        // A left swipe, or a long press, reveals the row's back view holding the delete button.
        swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        swipelistview.setOffsetLeft(convertDpToPixel(280f));
        swipelistview.setAnimationTime(50);
        swipelistview.setSwipeOpenOnLongPress(true);
		
		Button addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opened without a "financial" extra, the details screen's save button creates a
				// new entry.
				Intent i = new Intent(ContractorRenewFinancialInfoActivity.this, ContractorRenewFinancialInfoDetailsActivity.class);
				startActivity(i);
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		// Runs on every return here, so an entry saved on the details screen appears, and is
		// counted in the average, once that screen finishes.
		refreshAdapter();
		
		super.onResume();
	}
	
	private void refreshAdapter()
	{
		GlobalObject g = (GlobalObject) getApplication();
		this.cr = g.getContractor();
		TreeSwipeItemAdapter adapter = new TreeSwipeItemAdapter(this,
				R.layout.custom_row, cr.get_step_five_financial());
		swipelistview.setAdapter(adapter);
		
		// A total left empty or not a number on the details screen counts as 0.
		float total = 0f;
		// Entries whose total does not parse still count in the divisor below, e.g. totals "1000",
		// "abc", "500" sum to 1500 and give an average of 1500 / 3 = 500.
		for(ContractorFinancial financial : cr.get_step_five_financial())
		{
			float entryTotal = 0f;
			try {
				entryTotal = Float.parseFloat(financial.total);
			} catch (NumberFormatException e) {
			}
			total = total + entryTotal;
		}
		// A default DecimalFormat groups thousands by the device locale; with at most two
		// decimals, 1234.567 prints as "1,234.57" in an English locale.
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);

		
		// average of all totals; zero when the list is empty
		TextView average = (TextView) this.findViewById(R.id.textView2);
		average.setText("RM " + df.format(cr.get_step_five_financial().isEmpty() ? 0f
				: (total / cr.get_step_five_financial().size())));
	}
	

	/**
	 * Converts dp to pixels by densityDpi / 160, truncating; 280dp at 240 dpi gives 420 px.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		return (int) px;
	}

	/**
	 * Binds each financial entry's type, group and percentage to the row's three text lines, and
	 * wires the row's delete button.
	 */
	public class TreeSwipeItemAdapter extends ArrayAdapter<ContractorFinancial> {
		List<ContractorFinancial> data;
		Context context;
		int layoutResID;

		public TreeSwipeItemAdapter(Context context, int layoutResourceId,
				List<ContractorFinancial> data) {
			super(context, layoutResourceId, data);
			this.data = data;
			this.context = context;
			layoutResID = layoutResourceId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			if (rowView == null) {			
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				rowView = inflater.inflate(layoutResID, parent, false);
			}

			TextView firstLine = (TextView) rowView.findViewById(R.id.textView1);
			firstLine.setText(data.get(position).type);
			
			TextView secondLine = (TextView) rowView.findViewById(R.id.textView2);
			secondLine.setText(data.get(position).group);
			
			TextView threeLine = (TextView) rowView.findViewById(R.id.textView3);
			threeLine.setText(data.get(position).percentage);
			
			Button button3 = (Button) rowView.findViewById(R.id.swipe_button3);
			// Set again on each bind because recycled rows move between positions; the captured
			// position is this row's index when it was bound.
			button3.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					GlobalObject g = (GlobalObject) getApplication();
					cr = g.getContractor();
					// Deletes this button's row, then rebuilds the adapter and recomputes the average.
					cr.deleteFinancial(position);
					refreshAdapter();
				}
			});
			
			return rowView;
		}

	}

}
