/*
 * Lists events near the user, with an optional state filter, loading more pages as the list
 * scrolls. onCreate binds the views and calls getData. getData shows a progress dialog, reads the
 * location when one is available and starts RequestEventList.create. Its onCreateSuccess then
 * installs the adapters through setAdapter. Later pages are requested by EventsEndlessAdapter
 * calling request.next, and requestHandler's next callbacks update the footer. The request field
 * is shared: it supplies the rows, the "more pages" test and the item looked up on a click.
 */
package my.gov.pridanex.view.eventstraining;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestEventList;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.libs.commonsware.cwac.endless.EndlessAdapter;
import my.gov.pridanex.model.DateUtils;
import my.gov.pridanex.model.District;
import my.gov.pridanex.model.LocationProvider;
import my.gov.pridanex.model.State;
import my.gov.pridanex.view.utils.DialogUtils;

public class EventsActivity extends NavActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView listView;
	
	private TextView state;

	private OnClickStateListener stateListener;

	
	private ImageView search;
	
	private RequestEventList request;
	
	private ProgressDialog progressDialog;
	
	private EventsEndlessAdapter endlessAdapter;
	
	/**
	 * The create callbacks dismiss the progress dialog, and the next callbacks stop the endless
	 * footer instead. A CidbException shows its own message, while any other exception shows a
	 * generic connectivity alert.
	 */
	private final RequestHandler<RequestEventList> requestHandler = new RequestHandler<RequestEventList>() {
		
		@Override
		public void onCreateFailure(Exception exception) {
			progressDialog.dismiss();
			
			if(exception instanceof CidbException) {
				DialogUtils.quickAlert("",exception.getMessage(), EventsActivity.this);
			} else {
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established",EventsActivity.this);
			}
			
		}
		
		@Override
		public void onNextFailure(Exception exception) {
			endlessAdapter.stopAppending();
			
			if(exception instanceof CidbException) {
				DialogUtils.quickAlert("",exception.getMessage(), EventsActivity.this);
			} else {
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established",EventsActivity.this);
			}
			
		}
		
		@Override
		public void onCreateSuccess(RequestEventList obj) {
			progressDialog.dismiss();
			
			setAdapter(obj);
		}
		
		// Appending is first stopped and then restarted only when another page exists. This way
		// the loading footer disappears after the last page.
		@Override
		public void onNextSuccess(RequestEventList obj) {
			
			endlessAdapter.onDataReady();
			endlessAdapter.stopAppending();
			
			if(obj.hasNext()) {
				endlessAdapter.restartAppending();
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events);
		
		init();
				
		getData();
				
	}
	
	/**
	 * A null request installs an empty plain adapter with no endless footer, scroll listener or
	 * click listener. It also clears the request field, which the scroll callback checks.
	 */
	private void setAdapter(RequestEventList request) {
		this.request = request;
		
		if(request != null) {
			// ArrayAdapter keeps the given list itself, and appendCachedData adds nothing. So new
			// rows can only come from changes to request.getList().
			EventsAdapter adapter = new EventsAdapter(this, request.getList());
			
			endlessAdapter = new EventsEndlessAdapter(adapter, request.hasNext());
			// The endless adapter does not move the load onto its own worker. cacheInBackground
			// only calls request.next, and onNextSuccess and onNextFailure then drive the footer.
			endlessAdapter.setRunInBackground(false);
			listView.setAdapter(endlessAdapter);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
		} else {
			EventsAdapter adapter = new EventsAdapter(this, new LinkedList<Event>());
			listView.setAdapter(adapter);
		}
		
	}
	
	/**
	 * Runs at start-up and on each tap of the search icon. Any old list is cleared before a new
	 * query starts.
	 */
	private void getData() {
		if(progressDialog == null)
			progressDialog = DialogUtils.getProgressDialog(this, true);
		
		if(request != null) {
			setAdapter(null);
		}
		// get gps coordinates
		LocationProvider provider = new LocationProvider(this);
		// When no location is available, empty strings are sent instead of coordinates.
		String currentLat = "";
		String currentLon = "";
		if(provider.canGetLocation()) {
			currentLat = Double.toString(provider.getLatitude());
			currentLon = Double.toString(provider.getLongitude());
		}
		
				
		progressDialog.show();
		// getCode returns null while no state is chosen or "Please Select" was picked.
		RequestEventList.create(this, stateListener.getCode(), currentLat, currentLon, DeviceUtils.getDeviceId(this), requestHandler);
	}
	
	
	private void init() {
		listView = (ListView) findViewById(R.id.listView1);
		state = (TextView) findViewById(R.id.textView1);
		stateListener = new OnClickStateListener();
		state.setOnClickListener(stateListener);
		
		search = (ImageView) findViewById(R.id.cidbImageView1);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getData();
				
			}
		});
	}
	
	
	

	
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, EventsActivity.class);
		
		activity.startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This runs on every scroll callback and re-enables appending whenever more pages remain,
		// including after onNextSuccess stopped it.
		if(request != null && request.hasNext()) {
			endlessAdapter.restartAppending();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same list the adapter shows.
		EventDetailActivity.startActivity(this, request.getList().get(position));
		
	}
	
	/**
	 * Each row view is inflated once, with its TextViews cached in a ViewHolder tag. Recycled
	 * views passed as convertView then skip the findViewById calls.
	 */
	static class EventsAdapter extends ArrayAdapter<Event> {
		private static final int RESOURCE = R.layout.row_events;
		
		public EventsAdapter(Context context, List<Event> objects) {
			super(context, RESOURCE, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// reuse views
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_events, parent, false);
				// configure view holder
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.name = (TextView) rowView.findViewById(R.id.textView1);
				
				viewHolder.venue = (TextView) rowView
						.findViewById(R.id.textView2);
				viewHolder.date = (TextView) rowView
						.findViewById(R.id.textView3);
				viewHolder.fee = (TextView) rowView
						.findViewById(R.id.textView4);
				rowView.setTag(viewHolder);
			}
			
			// fill data
			ViewHolder holder = (ViewHolder) rowView.getTag();
			holder.name.setText(getItem(position).title);
			
			// Each line is HTML: a plain label followed by the value in a coloured font tag.
			holder.venue.setText(Html.fromHtml("Venue <font color=\"#4baaa5\">"+ getItem(position).venue + "</font>"));
			holder.date.setText(Html.fromHtml("Date <font color=\"#4baaa5\">"+ DateUtils.getPrettyDate(getItem(position).date) + "</font>"));	
			holder.fee.setText(Html.fromHtml("Fee <font color=\"#4baaa5\">"+ getItem(position).fee + "</font>"));
			
			return rowView;
		}
		
		static class ViewHolder {
			public TextView name;
			
			
			public TextView venue;
			
			public TextView date;
			
			public TextView fee;
		}
		
	}
	
	/**
	 * This is an inner class so that cacheInBackground can reach the current request. The initial
	 * keepOnAppending comes from hasNext.
	 */
	class EventsEndlessAdapter extends EndlessAdapter {
		public EventsEndlessAdapter(EventsAdapter wrapped, boolean keepOnAppending) {
			super(EventsActivity.this, wrapped, R.layout.footer_loading, keepOnAppending);
		}

		@Override
		protected boolean cacheInBackground() throws Exception {
			// Always returns true, so the footer keeps appending until onNextSuccess or
			// onNextFailure stops it.
			request.next(EventsActivity.this);
			return true;
		}

		@Override
		protected void appendCachedData() {
			
		}
		
	}
	
	/**
	 * Keeps a district choice using the same offset scheme as the state picker. Index 0 of
	 * selections is "Please Select", so districts[selected - 1] is the chosen district.
	 */
	class OnClickDistrictListener implements View.OnClickListener {

		public int selected = -1;
		
		public String[] selections;
		
		public TextView districtText;
		
		public District[] districts;
		
		public OnClickDistrictListener(TextView district) {
			super();

			this.districtText = district;
		}
		
		public String getCode() {
			// For example, selected 2 returns districts[1].code, while -1 or 0 returns null.
			if(selected > 0) {
				return districts[selected - 1].code;
			}
			return null;
		}
		

		/**
		 * The arrays are compared by reference, so a state with a different districts array clears
		 * the old choice. An empty array disables the text and shows "Not Applicable". selections
		 * is always one longer than districts.
		 */
		public void setSelectedState(State state) {
			// if select from different state
			if(districts != state.districts) {
				this.clearSelected();
			}
			this.districts = state.districts;
			if(this.districts.length < 1) {
				districtText.setEnabled(false);
				districtText.setText("Not Applicable");
			} else {
				districtText.setEnabled(true);
			}
			this.selections = new String[this.districts.length + 1 ];
			this.selections[0]= "Please Select";
			for (int i = 1; i < this.selections.length; i++) {
				this.selections[i] = this.districts[i-1].name;
			}
		}
		
		public void clearSelected() {
			this.selected = -1;
			districtText.setText("");
		}

		@Override
		public void onClick(View v) {
			// Districts can only be picked after a state has been chosen.
			if(stateListener.selected != -1) {
				DialogUtils.showDialog(EventsActivity.this, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which 0 is the "Please Select" entry, so it clears the choice instead of
						// storing it.
						if(which > 0)  {
							OnClickDistrictListener.this.selected = which;
							districtText.setText(selections[OnClickDistrictListener.this.selected]);
						} else {
							clearSelected();
						}
							dialog.dismiss();						
					}
				}, this.selected, this.selections, "Select District");
			} else {
				DialogUtils.quickAlert("", "Please select a state first", EventsActivity.this);
			}
			
		}
	}
	
	
	/**
	 * Builds its choices from State.getStateList when the listener is created. selections[0] is
	 * "Please Select" and selections[i] is states[i - 1].
	 */
	class OnClickStateListener implements View.OnClickListener {
		public int selected = -1;//0 is reserved for "Please Select"
		
		public final State[] states = State.getStateList(EventsActivity.this);
		
		public String[] selections;
		
		public OnClickStateListener() {
			super();
			selections = new String[states.length + 1];
			selections[0] = "Please Select";
			for (int i = 1; i < selections.length; i++) {
				selections[i] = states[i-1].name;			
			}
		}
		
		public String getCode() {
			if(selected > 0) {
				// For example, selected 3 returns states[2].code. Both -1 and 0 return null, which
				// means no state filter.
				return states[selected - 1].code;
			}
			return null;
		}
		
		public void clear() {
			selected = -1;
			state.setText("");
			
		}
		@Override
		public void onClick(final View v) {
			// Choosing a state only updates selected and the label. The list reloads only when the
			// search icon runs getData.
			DialogUtils.showDialog(EventsActivity.this, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which > 0)  {
						selected = which;
						TextView text = (TextView) v;
						text.setText(selections[selected]);
					} else {
						clear();
					}
						dialog.dismiss();						
					
					
				}
			}, this.selected, this.selections, "Select State");

		}
		
		
	}
}
