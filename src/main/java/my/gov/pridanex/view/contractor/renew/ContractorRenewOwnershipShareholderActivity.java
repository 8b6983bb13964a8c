/*
 * Lists the shared contractor's step-six ownership entries in a swipe list, pairing each row with
 * the shareholder entry at the same index. Tapping a row opens the detail screen for that pair,
 * and the add button opens it with no data. The contractor comes from the GlobalObject application
 * and is re-read in refreshAdapter on every onResume. Each row's delete button removes its entry
 * from that contractor and rebuilds the list at once.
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
import my.gov.pridanex.model.ContractorOwnership;
import my.gov.pridanex.model.ContractorShareholder;

public class ContractorRenewOwnershipShareholderActivity extends NavActivity {

	SwipeListView swipelistview;
	/**
	 * Set only in refreshAdapter and in the delete handler, so the listeners made in onCreate read
	 * it after onResume has filled it.
	 */
	ContractorRenewal cr;
	int position = 0;
	String[] titles;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_ownership_shareholder);
		
		String titlestring = "Title";
		Bundle extras = getIntent().getExtras();
		
		// Without extras the title stays "Title". With extras, "titles" must be present and
		// position must lie inside it, or the lookup throws.
		if (extras != null) {
			titles = extras.getStringArray("titles");
			position = extras.getInt("position");
		    titlestring = titles[position];
		}
			
		TextView title = (TextView) findViewById(R.id.titleText);
		title.setText(titlestring);
		
		swipelistview = (SwipeListView) findViewById(R.id.onwerListView);
		
		// Inside this listener the position parameter of each callback hides the activity's
		// position field.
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
                Intent i = new Intent(ContractorRenewOwnershipShareholderActivity.this, ContractorRenewOwnershipShareholderDetailsActivity.class);
                // The ownership and shareholder lists are read in step, so both need an entry at
                // this position. Both are Parcelable, so each can travel as an extra.
                i.putExtra("ownership", cr.get_step_six_ownership().get(position));
                i.putExtra("shareholder", cr.get_step_six_shareholder().get(position));
                startActivity(i);
            }

            @Override
            public void onClickBackView(int position) {
                Log.d("swipe", String.format("onClickBackView %d", position));
                // Tapping the revealed back view slides the row shut again.
                swipelistview.closeAnimate(position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {

            }

        });
        // Swipe list view settings
        swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        // The 280 dp offset is turned into pixels first; at 480 dpi that is 840 px.
        swipelistview.setOffsetLeft(convertDpToPixel(280f)); // left side offset
        swipelistview.setAnimationTime(50); // Animation time
        // A long press also opens a row, besides a left swipe.
        swipelistview.setSwipeOpenOnLongPress(true); // enable or disable SwipeOpenOnLongPress  
		
		Button addBtn = (Button) findViewById(R.id.addBtn);

		addBtn.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Starts the detail screen with no extras, so its ownership and shareholder
				// objects stay null and its fields stay blank.
				Intent i = new Intent(ContractorRenewOwnershipShareholderActivity.this, ContractorRenewOwnershipShareholderDetailsActivity.class);
		    	
		    	startActivity(i);
			}
			
		});
	}
	
	@Override
	protected void onResume()
	{	
		// Rebuilding here picks up changes the contractor received while another screen was on
		// top.
		refreshAdapter();
	  super.onResume();
	}
	
	private void refreshAdapter() {
		// pass context and data to the custom adapter
        GlobalObject g = ((GlobalObject)this.getApplication());
        cr = g.getContractor();
        
        // A new adapter is made each time instead of updating the old one. It wraps the
        // contractor's own lists, so the row count is the size of the ownership list.
        TreeSwipeItemAdapter adapter = new TreeSwipeItemAdapter(this, R.layout.custom_row, cr.get_step_six_ownership(), cr.get_step_six_shareholder());
 
        // set the list adapter
        swipelistview.setAdapter(adapter);
	}
	
	public int convertDpToPixel(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline, then truncates. For example, 280 dp at
        // 240 dpi gives 420 px, and 10.5 px would become 10.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;
}
	
	/**
	 * Binds three text fields per row from two parallel lists: the name and shareholder type come
	 * from ownership, and the percentage comes from the shareholder list at the same index.
	 */
	public class TreeSwipeItemAdapter extends ArrayAdapter<ContractorOwnership> {
		 
	    Context context;
	    int layoutResID;
	    int pos;
	    List<ContractorOwnership> data = null;
	    List<ContractorShareholder> data2 = null;
	 
	    public TreeSwipeItemAdapter(Context context, int layoutResourceId, List<ContractorOwnership> data, List<ContractorShareholder> data2) {
	        // Only data goes to the base adapter, so getCount follows the ownership list. data2
	        // needs at least as many entries, or getView throws.
	        super(context, layoutResourceId, data);
	        this.data = data;
	        this.data2 = data2;
	        this.context = context;
	        this.layoutResID = layoutResourceId;
	    }
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        View rowView = convertView;
	        // Recycled rows keep their inflated layout. A missing row is inflated with parent
	        // supplying its layout params, but it is not attached.
	        if (rowView == null) {
	            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	            rowView = inflater.inflate(layoutResID, parent, false);
	        }
	        
	        TextView firstLine = (TextView) rowView.findViewById(R.id.textView1);
	    	firstLine.setText(data.get(position).name());
	    		 	    	
	        TextView secondLine = (TextView) rowView.findViewById(R.id.textView2);
	        secondLine.setText(data.get(position).type_of_shareholder());
	        
	        TextView threeLine = (TextView) rowView.findViewById(R.id.textView3);
	        threeLine.setText(data2.get(position).percentage());
	        
	        // Button Click Listener
	        Button button3 = (Button) rowView.findViewById(R.id.swipe_button3);
	        
	        // The listener is set again on each bind, so a recycled row's button always deletes
	        // the position the row now shows.
	        button3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GlobalObject g = ((GlobalObject)getApplication());
					// Re-reads the contractor from the application rather than relying on the
					// field.
					cr = g.getContractor();
					// Removes this button's entry from the shared contractor, then rebuilds the
					// adapter so the list shrinks.
					cr.deleteOwnershipShareholder(position);
					// Positions shift after a delete, so rebuilding the adapter also rebinds every
					// button to its new index.
					refreshAdapter();
				}
			});
	        
	        
	       return rowView;
	    }
	}
}
