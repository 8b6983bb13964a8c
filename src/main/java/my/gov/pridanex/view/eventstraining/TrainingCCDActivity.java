/*
 * Shows CCD training programmes from the server in an endlessly paging list, filtered by an
 * optional state and month picked from two choice dialogs. getData clears the list, shows a
 * progress dialog and asks RequestCCD for the first page, using the listeners' current codes.
 * requestHandler receives that page and builds a CCDAdapter wrapped in CCDAdapterEndless.
 * Scrolling to the footer makes the endless adapter call request.next, and the next callbacks then
 * tell it whether to keep appending. The filter listeners hold the only selection state; a choice
 * takes effect at the next search.
 */
package my.gov.pridanex.view.eventstraining;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestCCD;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.libs.commonsware.cwac.endless.EndlessAdapter;
import my.gov.pridanex.model.CCD;
import my.gov.pridanex.model.State;
import my.gov.pridanex.model.StaticLists;
import my.gov.pridanex.view.utils.DialogUtils;

@SuppressLint("SetJavaScriptEnabled")
public class TrainingCCDActivity extends Activity implements AdapterView.OnItemClickListener {

	private TextView stateText, monthText;
	private OnClickStateListener stateListener;
	private OnClickMonthListener monthListener;
	/**
	 * Replaced on every successful first load; the next callbacks act on whichever instance is
	 * current.
	 */
	private CCDAdapterEndless endlessAdapter;
	private ProgressDialog progressDialog;
	private RequestCCD request;
	private ListView listView;
	private ImageView search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_ccd);

		search = (ImageView) findViewById(R.id.cidbImageView1);
		stateText = (TextView) findViewById(R.id.textView1);
		monthText = (TextView) findViewById(R.id.textView2);
		listView = (ListView) findViewById(R.id.listView1);

		stateListener = new OnClickStateListener();
		monthListener = new OnClickMonthListener();
		stateText.setOnClickListener(stateListener);
		monthText.setOnClickListener(monthListener);

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});
		getData();
	}

	private void getData() {
		if (progressDialog == null)
			progressDialog = DialogUtils.getProgressDialog(this, true);
		// Emptying the list first stops rows from the previous search from showing while the new
		// one loads.
		setAdapter(null);
		progressDialog.show();
		RequestCCD.create(this, requestHandler,
				DeviceUtils.getDeviceId(this), monthListener.getCode(),
				stateListener.getCode());
	}

	private final RequestHandler<RequestCCD> requestHandler = new RequestHandler<RequestCCD>() {

		@Override
		public void onCreateFailure(Exception exception) {
			progressDialog.dismiss();
			if (exception instanceof CidbException) {
				DialogUtils.quickAlert("", exception.getMessage(),
						TrainingCCDActivity.this);
			} else {
				DialogUtils
						.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								TrainingCCDActivity.this);
			}
		}

		@Override
		public void onNextFailure(Exception exception) {
			// Appending stops on a failed page, so the footer does not keep asking for more; the
			// rows already loaded stay.
			endlessAdapter.stopAppending();
			if (exception instanceof CidbException) {
				DialogUtils.quickAlert("", exception.getMessage(),
						TrainingCCDActivity.this);
			} else {
				DialogUtils
						.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								TrainingCCDActivity.this);
			}
		}

		@Override
		public void onCreateSuccess(RequestCCD obj) {
			progressDialog.dismiss();
			setAdapter(obj);
		}

		@Override
		public void onNextSuccess(RequestCCD obj) {
			// With background mode turned off in setAdapter, the endless adapter waits for this
			// onDataReady call before it refreshes. Appending is then stopped and restarted only
			// when the server reports another page, so the last page leaves no loading footer.
			endlessAdapter.onDataReady();
			endlessAdapter.stopAppending();
			if (obj.hasNext()) {
				endlessAdapter.restartAppending();
			}
		}
	};

	/**
	 * A null request swaps in an empty placeholder adapter; a real one gets a new pair of adapters
	 * built over its list.
	 */
	private void setAdapter(RequestCCD request) {
		this.request = request;
		if (request != null) {
			CCDAdapter adapter = new CCDAdapter(this, request.getList());
			// keepOnAppending starts as hasNext, so a single-page result never shows the loading
			// footer.
			endlessAdapter = new CCDAdapterEndless(adapter, this, request,
					request.hasNext());
			// Background mode is off because the page fetch reports through requestHandler, which
			// calls onDataReady itself.
			endlessAdapter.setRunInBackground(false);
			listView.setAdapter(endlessAdapter);
			listView.setOnItemClickListener(this);
		} else {
			listView.setAdapter(new EventsActivity.EventsAdapter(this, new LinkedList<>()));
		}
	}

	/**
	 * State picker whose selections array is the state names with "Select All" prepended, so
	 * dialog index i maps to states[i - 1]; selected -1 means no state is chosen.
	 */
	class OnClickStateListener implements View.OnClickListener {

		public int selected = -1;
		State[] states = State.getStateList(TrainingCCDActivity.this);
		String selections[] = new String[states.length + 1];

		public OnClickStateListener() {
			selections[0] = "Select All";
			for (int i = 1; i < selections.length; i++) {
				selections[i] = states[i - 1].name;
			}
		}

		public String getCode() {
			// Choosing the second dialog entry, for example, stores 1 and returns states[0].code;
			// -1 or 0 gives null, so that filter is left out of the request.
			return (selected > 0) ? states[selected - 1].code : null;
		}

		public void clear() {
			selected = -1;
			stateText.setText("");
		}

		@Override
		public void onClick(final View v) {
			DialogUtils
					.showDialog(
							TrainingCCDActivity.this,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Index 0 ("Select All") resets to -1 and blanks the text, so
									// selected never holds 0.
									if (which > 0) {
										selected = which;
										TextView text = (TextView) v;
										text.setText(selections[selected]);
									} else {
										clear();
									}
									dialog.dismiss();
								}
							}, (selected < 1) ? 0 : selected, selections,
							"Select State");

		}
	}

	class OnClickMonthListener implements View.OnClickListener {

		/**
		 * Field initializers run before this body, so selections is allocated even though it is
		 * declared later. Month names and monthCodes share one index, shifted by one for "Select
		 * All".
		 */
		public OnClickMonthListener() {
			selections[0] = "Select All";
			for (int i = 1; i < selections.length; i++) {
				selections[i] = StaticLists.months[i - 1];
			}
		}

		public int selected = -1;

		private final String[] selections = new String[StaticLists.months.length + 1];

		public String getCode() {
			return (selected > 0) ? StaticLists.monthCodes[selected - 1] : null;
		}

		@Override
		public void onClick(final View v) {
			DialogUtils
					.showDialog(
							TrainingCCDActivity.this,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which > 0) {
										selected = which;
										TextView text = (TextView) v;
										text.setText(selections[selected]);
									} else {
										clear();
									}
									dialog.dismiss();
								}
							}, (selected < 1) ? 0 : selected, selections,
							"Select Month");
		}

		protected void clear() {
			selected = -1;
			monthText.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Caches a row's eight text views so a recycled row needs no further findViewById lookups.
	 */
	static class ViewHolder {
		public TextView programName;
		public TextView sponsor;
		public TextView startDate;
		public TextView endDate;
		public TextView ccdPoint;
		public TextView location;
		public TextView phone;
		public TextView fax;
	}

	/**
	 * Binds each CCD of the request's list to a row_ccd layout.
	 */
	static class CCDAdapter extends ArrayAdapter<CCD> {

		public CCDAdapter(Context context, List<CCD> objects) {
			super(context, R.layout.row_ccd, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;
			// A new row is inflated and tagged with its holder only when there is no recycled
			// view; otherwise the holder comes from the tag.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.row_ccd, parent, false);

				holder = new ViewHolder();
				holder.programName = (TextView) vi.findViewById(R.id.textView1);
				holder.sponsor = (TextView) vi.findViewById(R.id.textView2);
				holder.startDate = (TextView) vi.findViewById(R.id.textView3);
				holder.endDate = (TextView) vi.findViewById(R.id.textView4);
				holder.ccdPoint = (TextView) vi.findViewById(R.id.textView5);
				holder.location = (TextView) vi.findViewById(R.id.textView6);
				holder.phone = (TextView) vi.findViewById(R.id.textView7);
				holder.fax = (TextView) vi.findViewById(R.id.textView8);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			// The fields map in order to textView1 through textView8 of row_ccd; organiser goes in
			// the sponsor slot.
			CCD ccd = getItem(position);
			holder.programName.setText(ccd.programName);
			holder.sponsor.setText(ccd.organiser);
			holder.startDate.setText(ccd.getStartDate());
			holder.endDate.setText(ccd.getEndDate());
			holder.ccdPoint.setText(ccd.ccdPoints);
			holder.location.setText(ccd.location);
			holder.phone.setText(ccd.phone);
			holder.fax.setText(ccd.fax);
			return vi;
		}

	}

	/**
	 * Adds the loading footer and page fetching to CCDAdapter, driven by the same RequestCCD that
	 * loaded the first page.
	 */
	static class CCDAdapterEndless extends EndlessAdapter {

		private final RequestCCD request;

		public CCDAdapterEndless(CCDAdapter adapter, Context context,
				RequestCCD request, boolean keepOnAppending) {
			super(context, adapter, R.layout.footer_loading, keepOnAppending);
			this.request = request;
		}

		@Override
		protected boolean cacheInBackground() throws Exception {
			// Asks the request for its next page; whether to keep appending is then decided in the
			// handler's next callbacks, not by this return value.
			request.next(getContext());
			return true;
		}

		@Override
		protected void appendCachedData() {

		}
	}

}
