/*
 * Shows a list of ABM trainings from the server, filtered by a region and a month that the user
 * may pick from two choice dialogs. onCreate wires the two filter listeners and the search icon,
 * then runs getData once; each tap on the search icon runs it again with the listeners' current
 * codes. Results come back through handler: a first page builds a fresh AbmTrainingAdapter, and
 * later pages tell that adapter whether to keep appending. The listeners hold the filter state
 * that getData reads, so picking a value changes nothing until the next search.
 */
package my.gov.pridanex.view.eventstraining;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import my.gov.pridanex.R;
import my.gov.pridanex.controller.AbmTrainingAdapter;
import my.gov.pridanex.controller.RequestABMList;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.ABMRegion;
import my.gov.pridanex.model.StaticLists;
import my.gov.pridanex.view.utils.DialogUtils;

public class TrainingABMActivity extends Activity {
	
	/**
	 * Replaced on every successful first load; onNextSuccess and onNextFailure call into it, so
	 * they rely on a first load having already succeeded.
	 */
	AbmTrainingAdapter adapter;
	RequestABMList request;
	private ImageView search;
	/**
	 * Created on the first getData and reused, so repeated searches show the same dialog instead
	 * of stacking new ones.
	 */
	ProgressDialog progressDialog;
	private TextView locationText, monthText;
	private OnClickLocationListener locationListener;
	private OnClickMonthListener monthListener;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_abm);
		init();
		getData();
	}

	private void init() {
		locationListener = new OnClickLocationListener();
		monthListener = new OnClickMonthListener();
		locationText = (TextView) findViewById(R.id.textView1);
		locationText.setOnClickListener(locationListener);
		monthText = (TextView) findViewById(R.id.textView2);
		monthText.setOnClickListener(monthListener);
		search = (ImageView) findViewById(R.id.cidbImageView1);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}

	/**
	 * Each call starts a new first-page request; a filter left on "Select All" passes null for its
	 * code.
	 */
	private void getData() {
		if (progressDialog == null) {
			progressDialog = DialogUtils.getProgressDialog(this, true);
		}
		progressDialog.show();
		RequestABMList.create(this, handler, DeviceUtils.getDeviceId(this),
				monthListener.getCode(), locationListener.getCode());
	}

	/**
	 * The create callbacks answer the first page started by getData, and the next callbacks answer
	 * later pages fetched by the adapter's endless part.
	 */
	RequestHandler<RequestABMList> handler = new RequestHandler<RequestABMList>() {

		@Override
		public void onCreateSuccess(RequestABMList obj) {
			// The request must be stored before setAdapter, which reads its list and hands it to
			// the adapter.
			request = obj;
			setAdapter();
			progressDialog.dismiss();
		}

		@Override
		public void onCreateFailure(Exception exception) {
			progressDialog.dismiss();
			if (exception instanceof CidbException) {
				DialogUtils.quickAlert("", exception.getMessage(),
						TrainingABMActivity.this);
			} else {
				DialogUtils
						.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								TrainingABMActivity.this);
			}
		}

		@Override
		public void onNextSuccess(RequestABMList obj) {
			// The waiting page is marked ready first, and appending is only switched back on when
			// the server reports another page.
			adapter.callEndlessDataReady();
			if (obj.hasNext()) {
				adapter.restartEndlessAppending();
			}
		}

		@Override
		public void onNextFailure(Exception exception) {
			// Appending stops on failure, so the list keeps the rows it already has and fetches no
			// further pages.
			adapter.stopEndlessAppending();
			if (exception instanceof CidbException) {
				DialogUtils.quickAlert("", exception.getMessage(),
						TrainingABMActivity.this);
			} else {
				DialogUtils
						.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								TrainingABMActivity.this);
			}
		}
	};

	private void setAdapter() {
		adapter = new AbmTrainingAdapter(TrainingABMActivity.this,
				request.getList(), request);
		((ListView) findViewById(R.id.lvAbmTrainings))
				.setAdapter(adapter.endlessAdapter);
	}

	/**
	 * Region picker whose selections array is the region names shifted up by one, with "Select
	 * All" at index 0, so dialog index i maps to regions[i - 1]; selected stays -1 until a region
	 * is chosen.
	 */
	class OnClickLocationListener implements View.OnClickListener {

		public int selected = -1;
		ABMRegion[] regions = ABMRegion.getABMRegionList(TrainingABMActivity.this);
		String selections[] = new String[regions.length + 1];

		public OnClickLocationListener() {
			selections[0] = "Select All";
			for (int i = 1; i < selections.length; i++) {
				selections[i] = regions[i - 1].name;
			}
		}

		public String getCode() {
			// Picking the third dialog entry, for example, stores 2 and returns regions[1].code;
			// -1 or 0 gives null.
			return (selected > 0) ? regions[selected - 1].code : null;
		}

		public void clear() {
			selected = -1;
			locationText.setText("");
		}

		@Override
		public void onClick(final View v) {
			// The dialog opens with the current region checked, or with "Select All" when none is
			// chosen.
			DialogUtils.showDialog(TrainingABMActivity.this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 clears the choice instead of storing 0, so selected is only
							// ever -1 or a valid region index.
							if (which > 0) {
								selected = which;
								TextView text = (TextView) v;
								text.setText(selections[selected]);
							} else {
								clear();
							}
							dialog.dismiss();
						}
					}, (selected < 1) ? 0 : selected, selections, "Select Location");
		}

	}

	class OnClickMonthListener implements View.OnClickListener {

		/**
		 * Field initializers run before this constructor body, so selections is already allocated
		 * even though it is declared below. getCode indexes monthCodes the same way these entries
		 * index months, so the two static lists must keep the same length and order.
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
			return (selected > 0) ? StaticLists.monthCodes[selected - 1]
					: null;
		}

		@Override
		public void onClick(final View v) {
			DialogUtils.showDialog(TrainingABMActivity.this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which > 0) {
								selected = which;
								TextView text = (TextView) v;
								text.setText(selections[selected]);
							} else {
								clear();
							}
							dialog.dismiss();
						}
					}, (selected < 1) ? 0 : selected, selections, "Select Month");
		}

		protected void clear() {
			selected = -1;
			monthText.setText("");
		}
	}
}
