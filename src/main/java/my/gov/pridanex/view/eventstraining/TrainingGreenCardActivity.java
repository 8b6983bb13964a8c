/*
 * Lists green card training sessions in a paged list, filtered by a state and a month chosen from
 * pick dialogs and sent with the device location and id. getData starts a request through
 * RequestGCTrainingList.create, and requestHandler receives the outcome. The first page replaces
 * the list adapter, and later pages are fetched through request.next as the endless adapter asks
 * for more. The request field is shared by the endless adapter, which fetches further pages from
 * it, and by item clicks, which open the tapped entry's detail screen.
 */
package my.gov.pridanex.view.eventstraining;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestGCTrainingList;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.libs.commonsware.cwac.endless.EndlessAdapter;
import my.gov.pridanex.model.DateUtils;
import my.gov.pridanex.model.LocationProvider;
import my.gov.pridanex.model.State;
import my.gov.pridanex.model.StaticLists;
import my.gov.pridanex.view.utils.DialogUtils;

public class TrainingGreenCardActivity extends Activity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Wraps the current row adapter and shows a loading footer; setAdapter builds a new one for
	 * each search that returns a first page.
	 */
	private GreenCardEndlessAdapter endlessAdapter;
	private ProgressDialog progressDialog;

	private ListView listView;
	private TextView stateText;
	private OnClickStateListener stateListener;
	private TextView monthText;
	private OnClickMonthListener monthListener;

	private ImageView search;
	/**
	 * Current search result, set by setAdapter; it is null until a first page arrives and again
	 * while a new search is pending.
	 */
	private RequestGCTrainingList request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_green_card);
		init();
		// The first load runs with no filters, because both listeners start with selected at -1
		// and so return null codes.
		getData();
	}

	private void init() {
		listView = (ListView) this.findViewById(R.id.listView1);
		stateListener = new OnClickStateListener();
		monthListener = new OnClickMonthListener();
		stateText = (TextView) findViewById(R.id.textView1);
		stateText.setOnClickListener(stateListener);
		monthText = (TextView) findViewById(R.id.textView2);
		monthText.setOnClickListener(monthListener);
		progressDialog = DialogUtils.getProgressDialog(this, true);
		search = (ImageView) findViewById(R.id.cidbImageView1);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reruns the search with whatever state and month are currently chosen.
				getData();
			}
		});
	}

	private void getData() {
		progressDialog.show();
		// Empties the list so the old results are not shown while the new search is pending.
		setAdapter(null);
		LocationProvider provider = new LocationProvider(this);
		// Without a location fix, the coordinates are sent as empty strings rather than left out.
		String currentLat = "";
		String currentLon = "";
		if (provider.canGetLocation()) {
			currentLat = Double.toString(provider.getLatitude());
			currentLon = Double.toString(provider.getLongitude());
		}
		RequestGCTrainingList.create(this, stateListener.getCode(),
				monthListener.getCode(), currentLat, currentLon,
				DeviceUtils.getDeviceId(this), requestHandler);
	}

	final public RequestHandler<RequestGCTrainingList> requestHandler = new RequestHandler<RequestGCTrainingList>() {
		@Override
		public void onNextSuccess(RequestGCTrainingList obj) {
			// onDataReady tells the endless adapter that the page fetched by request.next has
			// arrived. Appending is then stopped and only switched back on when the result reports
			// another page.
			endlessAdapter.onDataReady();
			endlessAdapter.stopAppending();
			if (obj.hasNext())
				endlessAdapter.restartAppending();
		}

		@Override
		public void onNextFailure(Exception e) {
			// Appending stops after a failed page, so the loading footer does not stay up.
			endlessAdapter.stopAppending();
			// A CidbException has its own message shown; any other exception gets the fixed
			// connectivity alert.
			if (e instanceof CidbException) {
				DialogUtils.quickAlert("", e.getMessage(),
						TrainingGreenCardActivity.this);
			} else {
				DialogUtils.quickAlert("Connection Failure. Please try again.",
						"Please ensure your connectivity to the Internet is established",
						TrainingGreenCardActivity.this);
			}
		}

		@Override
		public void onCreateSuccess(RequestGCTrainingList obj) {
			// Receives the first page of a new search and replaces the list adapter with it.
			progressDialog.dismiss();
			setAdapter(obj);
		}

		@Override
		public void onCreateFailure(Exception e) {
			// Only the progress dialog is closed here; the list stays empty from the
			// setAdapter(null) call in getData.
			progressDialog.dismiss();
			if (e instanceof CidbException) {
				DialogUtils.quickAlert("", e.getMessage(),
						TrainingGreenCardActivity.this);
			} else {
				DialogUtils.quickAlert("Connection Failure. Please try again.",
						"Please ensure your connectivity to the Internet is established",
						TrainingGreenCardActivity.this);
			}
		}
	};

	/**
	 * A null request shows an empty plain adapter with no paging; a real result gets a fresh
	 * endless adapter plus the scroll and click listeners.
	 */
	private void setAdapter(RequestGCTrainingList req) {
		this.request = req;
		if (request == null)
			listView.setAdapter(new GreenCardAdapter(this,
					new LinkedList<GreenCard>()));
		else {
			GreenCardAdapter adapter = new GreenCardAdapter(this, request
					.getList());
			// The last argument turns the loading footer on only when the first page reports that
			// more pages exist.
			endlessAdapter = new GreenCardEndlessAdapter(this, adapter,
					R.layout.footer_loading, request.hasNext());
			// With background running off, the endless adapter waits for onDataReady, which
			// onNextSuccess supplies.
			endlessAdapter.setRunInBackground(false);
			listView.setAdapter(endlessAdapter);
			listView.setOnScrollListener(TrainingGreenCardActivity.this);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	class OnClickStateListener implements View.OnClickListener {
		/**
		 * The values -1 and 0 both mean no state is chosen. A value from 1 upward indexes
		 * selections, and states at one less.
		 */
		public int selected = -1;
		State[] states;
		String[] selections;

		public OnClickStateListener() {
			states = State.getStateList(TrainingGreenCardActivity.this);
			// Index 0 holds Select All, so selections[i] is states[i - 1].name.
			selections = new String[states.length + 1];
			selections[0] = "Select All";
			for (int i = 1; i < selections.length; i++)
				selections[i] = states[i - 1].name;
		}

		public String getCode() {
			// For example, selected 3 gives states[2].code, while -1 or 0 gives null.
			return selected > 0 ? states[selected - 1].code : null;
		}

		public void clear() {
			selected = -1;
			stateText.setText("");
		}

		@Override
		public void onClick(final View v) {
			// The dialog opens with the current choice checked, or with Select All when no state
			// is set.
			DialogUtils.showDialog(TrainingGreenCardActivity.this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Picking Select All at index 0 resets the filter and blanks the label
							// instead of showing that text.
							if (which > 0) {
								selected = which;
								TextView text = (TextView) v;
								text.setText(selections[selected]);
							} else
								OnClickStateListener.this.clear();
							dialog.dismiss();
						}
					}, (selected < 1) ? 0 : selected, selections,
							"Select State");
		}
	}

	class OnClickMonthListener implements View.OnClickListener {
		public int selected = -1;
		private final String[] selections;

		public OnClickMonthListener() {
			// Same layout as the state list: Select All at index 0, then each month shifted up by
			// one.
			selections = new String[StaticLists.months.length + 1];
			selections[0] = "Select All";
			for (int i = 1; i < selections.length; i++)
				selections[i] = StaticLists.months[i - 1];
		}

		public String getCode() {
			// For example, selected 1 gives StaticLists.monthCodes[0]; Select All gives null.
			return selected > 0 ? StaticLists.monthCodes[selected - 1] : null;
		}

		@Override
		public void onClick(final View v) {
			// The dialog opens with the current month checked, or with Select All when none is
			// set.
			DialogUtils.showDialog(TrainingGreenCardActivity.this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which > 0) {
								selected = which;
								TextView text = (TextView) v;
								text.setText(selections[selected]);
							} else
								OnClickMonthListener.this.clear();
							dialog.dismiss();
						}
					}, (selected < 1) ? 0 : selected, selections, "Select Month");
		}

		/**
		 * Sets the filter back to no month, so getCode returns null on the next search.
		 */
		protected void clear() {
			selected = -1;
			monthText.setText("");
		}
	}

	static class GreenCardAdapter extends ArrayAdapter<GreenCard> {

		public GreenCardAdapter(Context context, List<GreenCard> objects) {
			super(context, R.layout.row_training_greencard, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as its tag, so the findViewById
			// lookups run only when a row is first inflated.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.row_training_greencard,
						parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.textView1);
				holder.batchNo = (TextView) view.findViewById(R.id.textView3);
				holder.trainer = (TextView) view.findViewById(R.id.textView5);
				holder.date = (TextView) view.findViewById(R.id.textView7);
				holder.slots = (TextView) view.findViewById(R.id.textView9);
				holder.location = (TextView) view.findViewById(R.id.textView11);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(getItem(position).name);
			holder.batchNo.setText(getItem(position).batchNo);
			holder.trainer.setText(getItem(position).trainer);
			// The raw date goes through DateUtils.getPrettyDate before it is shown.
			holder.date.setText(DateUtils
					.getPrettyDate(getItem(position).date));
			holder.slots.setText(getItem(position).slots);
			// The location field shows the entry's state value.
			holder.location.setText(getItem(position).state);
			return view;
		}

		static class ViewHolder {
			private TextView title;
			private TextView batchNo;
			private TextView trainer;
			private TextView date;
			private TextView slots;
			private TextView location;
		}
	}

	class GreenCardEndlessAdapter extends EndlessAdapter {

		public GreenCardEndlessAdapter(Context context, ListAdapter wrapped,
				int pendingResource, boolean keepOnAppending) {
			super(context, wrapped, pendingResource, keepOnAppending);
		}

		@Override
		protected boolean cacheInBackground() throws Exception {
			// Asks the shared request for its next page. The outcome comes back through
			// requestHandler, which decides whether appending continues.
			request.next(TrainingGreenCardActivity.this);
			return true;
		}

		@Override
		protected void appendCachedData() {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes request.getList(), the same list the wrapped row adapter was built on.
		TrainingGreenCardDetailActivity.startActivity(
				TrainingGreenCardActivity.this, request.getList()
						.get(position));
	}
}
