/*
 * Lets the user search personnel by ID number, state and trade, optionally near the device's
 * location, and shows the results in a list that loads further pages as it is scrolled. The search
 * button sends the criteria through RequestPersonnelList.create. The shared handler builds the
 * list adapter from the first result, and for each later page it stops or reopens the loading
 * footer. The state, trade and ID-type selectors each keep their choice and expose it as a code,
 * or null when nothing is chosen. startActivity loads the trade lookup list first when it is still
 * null, because the trade selector reads it while the screen is built.
 */
package my.gov.pridanex.view.personnel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestPersonnelList;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.libs.commonsware.cwac.endless.EndlessAdapter;
import my.gov.pridanex.model.IDType;
import my.gov.pridanex.model.LocationProvider;
import my.gov.pridanex.model.LookupTable;
import my.gov.pridanex.model.State;
import my.gov.pridanex.model.Trade;
import my.gov.pridanex.view.utils.DialogUtils;

public class PersonnelActivity extends NavActivity implements AdapterView.OnItemClickListener {
	private OnClickStateListener stateListener;
	private OnClickTradeListener tradeListener;
	private RequestPersonnelList request;
	private PersonnelEndlessAdapter endlessAdapter;
	private TextView state, trade, idTypeText;
	private EditText ic;
	private Button search;
	private CheckBox nearbyCheckBox;
	private LinearLayout root;

	private ProgressDialog progressDialog;

	private double currentLat, currentLong;
	private IdTypeListener idTypeListener;

	/**
	 * Receives both the first result (onCreate callbacks) and later pages (onNext callbacks); only
	 * the first-result callbacks touch the progress dialog, since page loads use the list's
	 * loading footer.
	 */
	private final RequestHandler<RequestPersonnelList> handler = new RequestHandler<RequestPersonnelList>() {

		@Override
		public void onCreateSuccess(RequestPersonnelList obj) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			setAdapter(obj);
		}

		@Override
		public void onCreateFailure(Exception e) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// A CidbException has its own message shown as is; any other exception gets a generic
			// connectivity message.
			if (e instanceof CidbException)
				DialogUtils.quickAlert("", e.getMessage(),
						PersonnelActivity.this);
			else
				DialogUtils
						.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								PersonnelActivity.this);
		}

		@Override
		public void onNextFailure(Exception e) {
			// Stops appending so that, after a failed page, the list no longer asks for more rows.
			endlessAdapter.stopAppending();

			if (e instanceof CidbException)
				DialogUtils.quickAlert("", e.getMessage(), PersonnelActivity.this);
			else
				DialogUtils
						.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								PersonnelActivity.this);
		}
		
		@Override
		public void onNextSuccess(RequestPersonnelList obj) {
			// Appending is stopped first and restarted only when the result reports another page,
			// so the footer goes away after the last page.
			endlessAdapter.onDataReady();
			endlessAdapter.stopAppending();
			if (obj.hasNext())
				endlessAdapter.restartAppending();

		}
	};

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel);
		listView = (ListView) findViewById(R.id.listView1);
		root = (LinearLayout) findViewById(R.id.LinearLayout1);
		init();
	}

	/**
	 * Requires a non-blank ID number, a state or a trade; the ID type alone does not count, and
	 * whitespace-only text counts as blank.
	 */
	private boolean checkInputs() {
		boolean ok = true;
		if (ic.getText().toString().trim().length() < 1
				&& stateListener.getCode() == null
				&& tradeListener.getCode() == null) {
			DialogUtils.quickAlert("", "Please specify one of search criteria",
					this);
			ok = false;
		}

		return ok;
	}

	private void getData(boolean nearby) {
		// Hides the soft keyboard before validating; when no view has focus, a null window token
		// is passed.
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow((getCurrentFocus() == null ? null
				: getCurrentFocus().getWindowToken()),
				InputMethodManager.HIDE_NOT_ALWAYS);

		if (checkInputs()) {

			// Created once and reused; the nearby checkbox listener may already have replaced it
			// with its own dialog.
			if (progressDialog == null)
				progressDialog = DialogUtils.getProgressDialog(this, true);

			// Coordinates are sent only for a nearby search and as empty strings otherwise; they
			// hold whatever getLocation last stored, or 0.0 if no location has been read.
			String lat = "", lng = "";
			if (nearby) {
				lat = Double.toString(currentLat);
				lng = Double.toString(currentLong);
			}

			progressDialog.show();
			// The ID text is sent untrimmed, and the result arrives through handler.
			RequestPersonnelList.create(this, ic.getText().toString(),
					idTypeListener.getCode(), tradeListener.getCode(),
					stateListener.getCode(), nearby, lat, lng,
					DeviceUtils.getDeviceId(this), handler);
		}
	}

	/**
	 * A null request shows an empty list with no endless wrapper and no click listener; otherwise
	 * the wrapper appends only while request.hasNext() reports more pages.
	 */
	private void setAdapter(RequestPersonnelList request) {
		this.request = request;
		if (request == null)
			listView.setAdapter(new PersonnelAdapter(this,
					new LinkedList<Personnel>()));
		else {
			PersonnelAdapter adapter = new PersonnelAdapter(this,
					request.getList());
			endlessAdapter = new PersonnelEndlessAdapter(adapter,
					request.hasNext());
			// With background running off, the adapter starts no worker of its own, so the page
			// request reports back through handler, which calls onDataReady.
			endlessAdapter.setRunInBackground(false);
			listView.setAdapter(endlessAdapter);
			listView.setOnItemClickListener(this);
		}
	}

	private void init() {
		trade = (TextView) findViewById(R.id.textView1);
		state = (TextView) findViewById(R.id.textView2);
		ic = (EditText) findViewById(R.id.editText1);
		search = (Button) findViewById(R.id.btnPersonnelSearch);
		nearbyCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		// Only checking the box reads the location; unchecking does nothing, so getLocation can
		// uncheck the box without re-entering this listener.
		nearbyCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Replaces the shared dialog field, which getLocation then dismisses
							// and getData reuses.
							progressDialog = DialogUtils.getProgressDialog(
									PersonnelActivity.this, true);
							progressDialog.setTitle("Getting location");
							progressDialog.setMessage("Please wait");
							progressDialog.show();
							getLocation();
						}

					}
				});
		// Set after the listener is attached so that, if the box starts unchecked, the location is
		// read as the screen opens.
		nearbyCheckBox.setChecked(true);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData(nearbyCheckBox.isChecked());

			}
		});

		stateListener = new OnClickStateListener();
		tradeListener = new OnClickTradeListener();

		trade.setOnClickListener(tradeListener);
		state.setOnClickListener(stateListener);
		ic.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the ID field before an ID type is chosen shows an alert and consumes
				// the event, so the touch does not reach the field.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& idTypeListener.getCode() == null) {
					DialogUtils.quickAlert("", "Please Select ID Type",
							PersonnelActivity.this);
					return true;
				}
				return false;
			}
		});

		// Created after the touch listener is registered, which only reads idTypeListener on a
		// later touch. The constructor reads the field's hint, so the layout must give the EditText
		// one.
		idTypeListener = new IdTypeListener(ic);
		idTypeText = (TextView) findViewById(R.id.textView5);
		idTypeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getSelected turns the stored type into its dialog index, or -1 when none is
				// chosen, and passes it to the dialog as the selected index.
				int selected = idTypeListener.getSelected();
				DialogUtils.showDialog(PersonnelActivity.this, idTypeListener,
						selected, IDType.getDescList(), "Please Select ID Type");
			}
		});
	}

	/**
	 * If no location can be read, unchecks the nearby box and shows the settings prompt. The
	 * progress dialog is dismissed on both paths, so the checkbox listener must have created it
	 * before this call.
	 */
	private void getLocation() {

		LocationProvider provider = new LocationProvider(this);
		if (provider.canGetLocation()) {
			currentLat = provider.getLatitude();
			currentLong = provider.getLongitude();
		} else {
			nearbyCheckBox.setChecked(false);
			provider.showSettingsAlert();
		}
		progressDialog.dismiss();
	}

	/**
	 * Handles the ID-type dialog, where item 0 clears the choice and item n selects
	 * IDType.values()[n-1]; it also sets the ID field's hint and input type to match the chosen
	 * type.
	 */
	class IdTypeListener implements DialogInterface.OnClickListener {
		public IDType idType;
		private final String originalHint;
		private final EditText icInput;

		public IdTypeListener(EditText icInput) {
			this.icInput = icInput;
			this.originalHint = icInput.getHint().toString();
		}

		public void clear() {
			idType = null;
			idTypeText.setText("Select ID Type");
			icInput.setText("");
			icInput.setHint(originalHint);
			// Moves focus to the root layout so that the cleared field gives up focus before the
			// keyboard is hidden.
			root.requestFocus();
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(
					(getCurrentFocus() == null ? null : getCurrentFocus()
							.getWindowToken()),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		@Override
		public void onClick(DialogInterface dialog, int item) {
			if (item > 0) {
				// The typed ID is cleared only when the type changes; for example, choosing item 2
				// while the type with ordinal 1 is stored keeps the text.
				if (idType != null && idType.ordinal() != item - 1)
					icInput.setText("");
				idType = IDType.values()[item - 1];
				idTypeText.setText(idType.desc);
				icInput.setHint(idType.editTextHint);
				// IC numbers get a numeric keyboard, and every other type gets text input in
				// capital letters.
				if (idType == IDType.IC)
					icInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				else
					icInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			} else
				clear();
			dialog.dismiss();
		}

		public int getSelected() {
			// Inverse of onClick's mapping, so the type with ordinal 0 is dialog item 1.
			return idType == null ? -1 : idType.ordinal() + 1;
		}

		public String getCode() {

			return idType == null ? null : idType.code;
		}
	}

	/**
	 * Item 0 of selections is a placeholder and item i is states[i-1], so selected is a dialog
	 * index; for example, item 3 gives states[2].code.
	 */
	class OnClickStateListener implements View.OnClickListener {
		public int selected = -1;
		public State[] states = State.getStateList(PersonnelActivity.this);
		public String[] selections;

		public OnClickStateListener() {
			selections = new String[states.length + 1];
			selections[0] = "Please Select";
			for (int i = 1; i < selections.length; i++)
				selections[i] = states[i - 1].name;
		}

		public String getCode() {
			// Both -1 (never chosen) and 0 give null, which checkInputs treats as no state.
			return selected > 0 ? states[selected - 1].code : null;
		}

		public void clear() {
			selected = -1;
			state.setText("");
		}

		@Override
		public void onClick(View v) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (item > 0) {
						selected = item;
						state.setText(selections[selected]);
					} else
						clear();

					dialog.dismiss();
				}
			};
			DialogUtils.showDialog(PersonnelActivity.this, listener, selected,
					selections, "Select State");

		}
	}

	/**
	 * Same layout as the state selector, but it reads LookupTable.tradeList, which must be
	 * non-null when init builds this listener; startActivity loads it for that reason.
	 */
	class OnClickTradeListener implements View.OnClickListener {
		public int selected = -1;
		public String[] trades;

		public OnClickTradeListener() {
			trades = new String[LookupTable.tradeList.size() + 1];
			trades[0] = "Please Select";
			for (int i = 1; i < trades.length; i++)
				trades[i] = LookupTable.tradeList.get(i - 1).tradeDesc;
		}

		public String getCode() {
			return selected > 0 ? LookupTable.tradeList.get(selected - 1).tradeCode
					: null;
		}

		public void clear() {
			selected = -1;
			trade.setText("");
		}

		@Override
		public void onClick(View v) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (item > 0) {
						selected = item;
						trade.setText(trades[selected]);
					} else
						clear();

					dialog.dismiss();
				}
			};
			DialogUtils.showDialog(PersonnelActivity.this, listener, selected,
					trades, "Select Trade");
		}
	}

	/**
	 * Static, so it holds no reference to the activity; rows are recycled through a ViewHolder
	 * stored in each view's tag.
	 */
	public static class PersonnelAdapter extends ArrayAdapter<Personnel> {

		private static final int resource = R.layout.row_personnel;

		public PersonnelAdapter(Context context, List<Personnel> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view already carries its holder, so findViewById runs only when a row is
			// first inflated.
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(resource, parent, false);
				holder = new ViewHolder();

				holder.nameText = (TextView) v.findViewById(R.id.personnelName);
				holder.stateText = (TextView) v
						.findViewById(R.id.personnelState);
				holder.tradeText = (TextView) v
						.findViewById(R.id.personnelTrade);
				holder.nationalityText = (TextView) v
						.findViewById(R.id.personnelNationality);
				holder.distanceText = (TextView) v
						.findViewById(R.id.personnelDistance);
				holder.image = (ImageView) v.findViewById(R.id.imageView1);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();

			}
			holder.nameText.setText(getItem(position).name);
			holder.stateText.setText(getItem(position).registeredLocation);
			// A null distance hides the field, and a recycled row that hid it is made visible
			// again when a distance is present.
			if (getItem(position).distance == null)
				holder.distanceText.setVisibility(View.GONE);
			else {
				holder.distanceText.setVisibility(View.VISIBLE);
				holder.distanceText.setText(getItem(position).distance);
			}
			// fit() scales the picture to the ImageView's measured size.
			Picasso.with(getContext()).load(getItem(position).pictureUrl)
					.fit().into(holder.image);

			holder.tradeText.setText(getItem(position).trade);
			holder.nationalityText.setText(getItem(position).nationality);

			return v;
		}

		static class ViewHolder {

			public TextView nameText, stateText, tradeText, nationalityText;
			public TextView distanceText;
			public ImageView image;
		}
	}

	/**
	 * Inner so that cacheInBackground reaches the activity's current request; setAdapter builds a
	 * new one for each search.
	 */
	class PersonnelEndlessAdapter extends EndlessAdapter {
		public PersonnelEndlessAdapter(ListAdapter wrapped,
				boolean keepOnAppending) {
			super(PersonnelActivity.this, wrapped, R.layout.footer_loading,
					keepOnAppending);
		}

		// Request the next page of data
		@Override
		protected boolean cacheInBackground() throws Exception {
			request.next(PersonnelActivity.this);
			// The page result comes back through handler, which decides whether appending
			// continues.
			return (true);
		}

		/**
		 * Adds nothing, so rows from a page load appear only if they reach the list that the
		 * wrapped PersonnelAdapter was built on.
		 */
		@Override
		protected void appendCachedData() {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position is used directly as an index into request.getList(), the list the wrapped
		// adapter displays.
		PersonnelDetailActivity.startActivity(this, request.getList().get(
				position));

	}

	public static void startActivity(final Activity activity) {
		// A missing trade list is fetched first because OnClickTradeListener reads it while the
		// new screen is set up; if the fetch fails, the screen is not opened.
		if (LookupTable.tradeList != null) {
			Intent myIntent = new Intent(activity, PersonnelActivity.class);
			activity.startActivity(myIntent);
		} else {
			final ProgressDialog progressDialog = DialogUtils
					.getProgressDialog(activity, true);
			progressDialog.show();
			LookupTable.setTradeList(activity, DeviceUtils
					.getDeviceId(activity),
					new RequestHandler<List<Trade>>() {

						@Override
						public void onCreateSuccess(List<Trade> obj) {
							progressDialog.dismiss();
							Intent myIntent = new Intent(activity,
									PersonnelActivity.class);
							activity.startActivity(myIntent);
						}

						@Override
						public void onCreateFailure(Exception e) {
							progressDialog.dismiss();
							if (e instanceof CidbException)
								DialogUtils.quickAlert("", e.getMessage(),
										activity);
							else
								DialogUtils
										.quickAlert(
												"Connection Failure. Please try again.",
												"Please ensure your connectivity to the Internet is established",
												activity);

						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the location settings screen
		if (requestCode == 1) {
			// A new provider checks availability again; if the box was unchecked, checking it
			// fires the listener, which reads the location.
			LocationProvider provider = new LocationProvider(this);
			if (provider.canGetLocation())
				nearbyCheckBox.setChecked(true);
		}
	}
}
