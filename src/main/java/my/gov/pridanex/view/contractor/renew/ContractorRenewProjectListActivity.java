/*
 * Shows the contractor's step-eight projects from the application-wide contractor record in a
 * swipeable list, and links to the search and details screens. onCreate sets the heading and wires
 * the list, the search icon and the add button. onResume calls refreshAdapter, which fetches the
 * contractor into the cr field and builds a fresh adapter over its project list. A row click opens
 * details for that project; a row's button deletes it and calls refreshAdapter again, so the list
 * and cr stay in step.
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

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorProject;

public class ContractorRenewProjectListActivity extends NavActivity {
	/**
	 * Filled from the launching intent's extras; position selects which entry of titles becomes
	 * the heading.
	 */
	String[] titles;
	String[] status;
	String[] date;
	int position=0;
	SwipeListView swipelistview;
	/**
	 * Reassigned by refreshAdapter and by the row button, so click handlers read whichever
	 * contractor instance was fetched last.
	 */
	ContractorRenewal cr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_project_list);
		
		// Heading used when the activity is started without any extras.
		String titlestring="Title";
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
		    titles = extras.getStringArray("titles");
		    position = extras.getInt("position");
		    // When any extras exist, both keys are read; e.g. titles {"A","B"} with position 1
		    // gives the heading "B".
		    titlestring=titles[position];
		    
		}
		
		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText(titlestring);

		swipelistview = (SwipeListView) findViewById(R.id.projectListView);
        

		// Only the front-view and back-view clicks act; the other callbacks are empty or only log.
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
            	
            	Intent i = new Intent(ContractorRenewProjectListActivity.this,ContractorRenewProjectDetailsActivity.class);
            	// cr is set by refreshAdapter in onResume, so it is filled before any row can be
            	// clicked. ContractorProject is Parcelable, so it can travel as an extra.
            	i.putExtra("project", cr.get_step_eight_prj().get(position));
        		startActivity(i);
            }

            @Override
            public void onClickBackView(int position) {
            	
                Log.d("swipe", String.format("onClickBackView %d", position));

                swipelistview.closeAnimate(position);//when you touch back view it will close
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {

            }

        });
		   
        //These are the swipe listview settings. you can change these
        //setting as your requirement 
        swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        // The 280 dp offset is converted to pixels first; on a 320 dpi screen convertDpToPixel
        // returns 560.
        swipelistview.setOffsetLeft(convertDpToPixel(280f)); // left side offset
        swipelistview.setAnimationTime(50); // Animation time
        swipelistview.setSwipeOpenOnLongPress(true); // enable or disable SwipeOpenOnLongPress
        
        
		// The search icon opens the search screen with no extras.
		ImageView next = (ImageView)findViewById(R.id.searchButton);
		
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ContractorRenewProjectListActivity.this,ContractorRenewProjectSearchActivity.class);
        		startActivity(i);
				
			}
		});
		
		// Opens the details screen without a "project" extra, unlike a row click, which passes the
		// chosen project.
		Button addBtn = (Button)findViewById(R.id.addBtn);
		
		addBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ContractorRenewProjectListActivity.this,ContractorRenewProjectDetailsActivity.class);
        		startActivity(i);
				
			}
		});
		
	}
	
	/**
	 * The adapter is rebuilt on every resume, so changes to the contractor's project list made
	 * while another screen was in front show up on return.
	 */
	protected void onResume(){
		refreshAdapter();
		super.onResume();
	}
	/**
	 * Builds a new adapter each call and replaces the old one, rather than notifying the existing
	 * adapter of changes.
	 */
	private void refreshAdapter(){

		GlobalObject g = (GlobalObject) getApplication();
		cr = g.getContractor();
		TreeSwipeItemAdapter adapter = new TreeSwipeItemAdapter(this,R.layout.custom_row, cr.get_step_eight_prj() );
		swipelistview.setAdapter(adapter);
		
	}
	
	/**
	 * Binds each project to a custom_row with three text lines and a button that deletes that
	 * project.
	 */
	public class TreeSwipeItemAdapter extends ArrayAdapter<ContractorProject> {
		Context context;
		int layoutResID;
		List<ContractorProject> data;
		int pos;
		public TreeSwipeItemAdapter(Context context, int textViewResourceId, List<ContractorProject> data) { // UI info defined here
			super(context, textViewResourceId,data);
			this.data = data;
			this.context = context;
			layoutResID = textViewResourceId;
		}
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates only when it is null; passing
			// parent with false gives layout params without attaching the row.
			View rowView = convertView;
			if (rowView == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				rowView = inflater.inflate(layoutResID, parent, false);
			}
			TextView firstLine = (TextView)rowView.findViewById(R.id.textView1);
			// The three lines show the project's title, status and awarded date, in that order.
			firstLine.setText(data.get(position).prj_title());
			
			TextView secondLine = (TextView)rowView.findViewById(R.id.textView2);
			secondLine.setText(data.get(position).prj_status());
			
			TextView threeLine = (TextView)rowView.findViewById(R.id.textView3);
			threeLine.setText(data.get(position).prj_awarded_date());
			
			Button button3 = (Button)rowView.findViewById(R.id.swipe_button3);
			
			// The listener is set again on every bind, so a recycled row's button acts on the
			// position it currently shows.
			button3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					
		
					// Fetches the contractor again so the delete acts on the current record.
					GlobalObject g = (GlobalObject) getApplication();
					cr = g.getContractor();
					// Deletes the project of this button's row.
					// refreshAdapter then rebuilds the list from the updated contractor.
					cr.deleteProject(position);
		            refreshAdapter();
					
				}
			});
            
			
			return rowView;
		}
	
	
	}
	
	
	
	/**
	 * Scales dp by densityDpi divided by DENSITY_DEFAULT (160) and truncates; e.g. 280 dp at 480
	 * dpi gives 280 × 3 = 840 px.
	 */
	public int convertDpToPixel(float dp){
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	    return (int) px;
	}

}
