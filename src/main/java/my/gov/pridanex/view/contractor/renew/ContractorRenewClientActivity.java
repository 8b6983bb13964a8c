/*
 * Lists the clients in the current renewal as swipeable two-line rows, opens a detail screen for
 * one, and deletes a row through its revealed button. refreshAdapter reloads the renewal from the
 * application object and builds a new adapter over its client list. It runs on each onResume and
 * after each delete, so the list follows the renewal. Front-view taps pass the client at that row
 * as the "client" parcelable, and the add button opens the detail screen with no client.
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

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorClient;

public class ContractorRenewClientActivity extends NavActivity {

	int position = 0;
	String [] titles;

	SwipeListView swipelistview;
	ContractorRenewal cr;

	String [] sector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_client);

		String titlestring = "Title";

		Bundle extras = getIntent().getExtras(); 

		if (extras != null) {
			titles = extras.getStringArray("titles");
			position = extras.getInt("position");
			// The title is titles[position] from the extras; with no extras it stays "Title".
			titlestring = titles[position]; 
		}   

		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText(titlestring);

		swipelistview = (SwipeListView) findViewById(R.id.clientListView);

		// Only the front and back clicks act; the start callbacks just log and the rest are empty.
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
				Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("swipe", String.format("onStartClose %d", position));
			}

			@Override
			public void onClickFrontView(int position) {
				Log.d("swipe", String.format("onClickFrontView %d", position));
				
				Intent i = new Intent(ContractorRenewClientActivity.this, ContractorRenewClientDetailsActivity.class);
				// cr comes from refreshAdapter in onResume, and position indexes the same client
				// list the adapter shows.
				i.putExtra("client", cr.get_step_nine_client().get(position));
				startActivity(i);
			}

			@Override
			public void onClickBackView(int position) {
				Log.d("swipe", String.format("onClickBackView %d", position));

				swipelistview.closeAnimate(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}
		});

		// Rows swipe left only to reveal the back view with the delete button, with a 280 dp left
		// offset converted to pixels; a long press also opens a row.
		swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview.setOffsetLeft(convertDpToPixel(280f)); 
		swipelistview.setAnimationTime(50);
		swipelistview.setSwipeOpenOnLongPress(true);

		Button addBtn = (Button)findViewById(R.id.addBtn);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No extra is sent, so the detail screen's fields keep their layout defaults.
				Intent i = new Intent(ContractorRenewClientActivity.this, ContractorRenewClientDetailsActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {
		// Reloading before super.onResume makes the list match the renewal each time the screen
		// returns.
		refreshAdapter();
		super.onResume();
	}

	/**
	 * A new adapter is built over the renewal's current client list on every call instead of
	 * updating the old one.
	 */
	private void refreshAdapter(){
		GlobalObject g = (GlobalObject)getApplication();
		cr = g.getContractor();
		TwoSwipeItemAdapter adapter = new TwoSwipeItemAdapter(this,R.layout.custom_row_two, cr.get_step_nine_client() );
		swipelistview.setAdapter(adapter);
	}

	/**
	 * Scales dp by densityDpi / 160 and truncates to int: 280 dp at 320 dpi gives 280 * 2 = 560
	 * px.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		return (int) px;
	}

	/**
	 * Array adapter over the renewal's client list that fills name and sector into rows inflated
	 * from layoutResID.
	 */
	public class TwoSwipeItemAdapter extends ArrayAdapter<ContractorClient> {
		int layoutResID; 
		int pos;
		List<ContractorClient> data;
		Context context;
		public TwoSwipeItemAdapter(Context context, int layoutResourceId,
				List<ContractorClient> data) {
			super(context, layoutResourceId, data);
			this.data = data;
			this.context = context;
			this.layoutResID = layoutResourceId;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {


			View rowView;

			rowView = convertView;

			LayoutInflater inflater; 

			// A recycled row is reused when the list passes one, so inflation happens only for new
			// rows; the texts and the listener are set again for the current position.
			if(rowView == null){
				inflater = (((Activity) context)
						.getLayoutInflater());
				rowView = inflater.inflate(layoutResID, parent,
						false);
			}

			TextView firstLine = (TextView) rowView
					.findViewById(R.id.textView1);
			firstLine
			.setText(data.get(position).cli_name());

			TextView secondLine = (TextView) rowView
					.findViewById(R.id.textView2);
			secondLine.setText(data.get(position).cli_sector());


			final Button button3 = (Button) rowView
					.findViewById(R.id.swipe_button3);

			// The listener is set on each bind and captures this bind's position, so a recycled
			// row's button deletes the client it now shows.
			button3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					GlobalObject g = (GlobalObject)getApplication();
					cr = g.getContractor();

					// Deletes the client of this button's row and rebuilds the adapter so the
					// list matches the renewal.
					cr.deleteClient(position);
					refreshAdapter();
				}
			});

			return rowView;

		}
	}
}
