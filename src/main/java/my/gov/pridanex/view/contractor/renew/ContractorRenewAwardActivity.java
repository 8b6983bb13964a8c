/*
 * Lists the certifications in the current renewal as swipeable rows, opens a detail screen to view
 * or add one, and deletes a row through its revealed button. refreshAdapter reloads the renewal
 * from the application object and builds a new adapter over its certification list. It runs on
 * each onResume, so an award added on the detail screen appears when the user returns. The inner
 * adapter binds name, number and provider into a three-line row and hooks the delete button, whose
 * handler changes the renewal and then calls refreshAdapter again.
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
import my.gov.pridanex.model.ContractorCert;

public class ContractorRenewAwardActivity extends NavActivity {

	int position = 0;
	String [] titles;

	SwipeListView swipelistview;
	ContractorRenewal cr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_renew_award);

		String titlestring = "Title";

		Bundle extras = getIntent().getExtras(); 

		// The title is titles[position] from the extras; with no extras it stays "Title".
		if (extras != null) {
			titles = extras.getStringArray("titles");
			position = extras.getInt("position");
			titlestring = titles[position]; 
		}   

		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText(titlestring);

		swipelistview = (SwipeListView) findViewById(R.id.awardListView);

		// Of these callbacks only the front and back clicks act on the list; the start callbacks
		// just log and the rest are empty.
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

				Intent i = new Intent(ContractorRenewAwardActivity.this, ContractorRenewAwardDetailsActivity.class);
				// cr is set by refreshAdapter in onResume before rows can be tapped, and position
				// indexes the same list the adapter shows, so the tapped certification is sent as
				// the "award" parcelable.
				i.putExtra("award", cr.get_step_four_cert().get(position));
				startActivity(i);
			}

			@Override
			public void onClickBackView(int position) {
				Log.d("swipe", String.format("onClickBackView %d", position));

				// A tap on the revealed back view slides the row closed again.
				swipelistview.closeAnimate(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}
		});

		// Rows swipe left only and reveal the back view that holds the delete button, with a 280
		// dp left offset converted to pixels; a long press also opens a row.
		swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview.setOffsetLeft(convertDpToPixel(280f)); 
		swipelistview.setAnimationTime(50);
		swipelistview.setSwipeOpenOnLongPress(true);

		Button addBtn = (Button)findViewById(R.id.addBtn);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No extra is sent, so the detail screen starts empty and its save adds a new
				// award.
				Intent i = new Intent(ContractorRenewAwardActivity.this, ContractorRenewAwardDetailsActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Reloading before super.onResume makes the list reflect awards added on the detail
		// screen.
		refreshAdapter();
		super.onResume();
	}

	/**
	 * A new adapter is built over the renewal's current certification list on every call instead
	 * of updating the old one.
	 */
	private void refreshAdapter(){
		GlobalObject g = (GlobalObject)getApplication();
		cr = g.getContractor();
		TreeSwipeItemAdapter adapter = new TreeSwipeItemAdapter(this,R.layout.custom_row, cr.get_step_four_cert() );
		swipelistview.setAdapter(adapter);
	}

	/**
	 * Scales dp by densityDpi / 160 and truncates to int: 280 dp at 480 dpi gives 280 * 3 = 840
	 * px, and at 240 dpi gives 280 * 1.5 = 420 px.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		return (int) px;
	}

	/**
	 * Array adapter over the renewal's certification list that inflates each row from layoutResID.
	 */
	public class TreeSwipeItemAdapter extends ArrayAdapter<ContractorCert> {
		int layoutResID; 
		int pos;
		List<ContractorCert> data;
		Context context;
		public TreeSwipeItemAdapter(Context context, int layoutResourceId,
				List<ContractorCert> data) {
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
			// rows; the texts and the listener below are set again for the current position.
			if(rowView == null){
				inflater = (((Activity) context)
						.getLayoutInflater());
				rowView = inflater.inflate(layoutResID, parent,
						false);
			}

			TextView firstLine = (TextView) rowView
					.findViewById(R.id.textView1);
			firstLine
			.setText(data.get(position).name_of_cert);

			TextView secondLine = (TextView) rowView
					.findViewById(R.id.textView2);
			secondLine.setText(data.get(position).cert_no);

			TextView threeLine = (TextView) rowView
					.findViewById(R.id.textView3);
			threeLine.setText(data.get(position).cert_provider);

			final Button button3 = (Button) rowView
					.findViewById(R.id.swipe_button3);

			// The listener is set on each bind and captures this bind's position, so a recycled
			// row's button acts on the row it now shows.
			button3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					GlobalObject g = (GlobalObject)getApplication();
					cr = g.getContractor();

					// Removes this button's row, then rebuilds the list from the updated
					// renewal.
					cr.deleteAward(position);
					refreshAdapter();
				}
			});

			return rowView;

		}
	}
}
