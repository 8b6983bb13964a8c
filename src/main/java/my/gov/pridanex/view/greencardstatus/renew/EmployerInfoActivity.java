/*
 * Collects employer details for a green card renewal, prefilling each field from the renewal
 * record held by the application object and writing every field back when Next is tapped.
 * Self-employed, state and town are chosen from list dialogs, and each list keeps parallel label
 * and code arrays plus the index of the current pick. Towns depend on the state: getCity loads
 * them at startup when a saved state matches, and again whenever a different state is chosen,
 * which also clears the town. Next saves the record, stores it in the application and opens
 * DocumentUploadActivity.
 */
package my.gov.pridanex.view.greencardstatus.renew;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Calendar;
import java.util.Locale;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.model.City;
import my.gov.pridanex.view.utils.DialogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployerInfoActivity extends NavActivity {

	/**
	 * Renewal record shared through the application object. It is read in onCreate and written
	 * back by the Next button.
	 */
	GreenCardRenewal gcr;
	/**
	 * Join date. It stays null until a saved date exists or the date picker is first opened, so
	 * Next can store null.
	 */
	Calendar cal;

	EditText companyName;
	EditText registrationNo;
	EditText address;
	EditText postcode;
	TextView town;
	TextView state;
	EditText officePhone;
	EditText faxNo;

	TextView selfEmployed;
	String selfEmployedCode;
	String[] selfEmployedList;
	String[] selfEmployedCodeList;
	/**
	 * Index into selfEmployedList and selfEmployedCodeList, passed to the dialog as the
	 * preselected item. -1 means nothing is chosen.
	 */
	int selectedSelfEmployed = -1;

	TextView joinDate;

	String[] stateList;
	String[] stateCodeList;
	/**
	 * Same role as selectedSelfEmployed, but for stateList and stateCodeList.
	 */
	int selectedState = -1;

	String[] townList;
	String[] townCodeList;
	/**
	 * Index into townList and townCodeList. Those arrays are filled only by a successful getCity
	 * response.
	 */
	int selectedTown = -1;

	/**
	 * Codes matching the texts shown in the state and town views. They are saved with those texts.
	 */
	String stateId;
	String cityId;

	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_green_card_renewal_employer_info);

		final GlobalObject g = (GlobalObject) getApplication();
		gcr = g.getGreenCard();

		selfEmployed = (TextView) findViewById(R.id.valueSelfEmployed);
		// Empty values and the literal text "null" both count as missing. Label and code must both
		// be present, or neither is restored.
		if (!TextUtils.isEmpty(gcr.get_emp_self_employed())
				&& !gcr.get_emp_self_employed().equals("null")
				&& !TextUtils.isEmpty(gcr.get_emp_self_employed_code())
				&& !gcr.get_emp_self_employed_code().equals("null")) {

			selfEmployed.setText(gcr.get_emp_self_employed());
			selfEmployedCode = gcr.get_emp_self_employed_code();
		}
		selfEmployedList = new String[gcr.getComboboxSelfEmployed().size()];
		selfEmployedCodeList = new String[gcr.getComboboxSelfEmployed().size()];
		int i = 0;
		for (Comboobject obj : gcr.getComboboxSelfEmployed()) {
			selfEmployedList[i] = obj.get_desc();
			selfEmployedCodeList[i] = obj.get_code();
			// The preselection matches on display text. If two descriptions are equal, the last
			// one wins; for example, a saved label equal to the entries at indexes 1 and 3 selects
			// 3.
			if (!TextUtils.isEmpty(selfEmployed.getText().toString())
					&& selfEmployed.getText().toString()
							.equals(selfEmployedList[i])) {
				selectedSelfEmployed = i;
			}
			i++;
		}
		selfEmployed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogUtils.showDialog(EmployerInfoActivity.this,
						selfEmployedListener, selectedSelfEmployed,
						selfEmployedList, "Select");
			}
		});

		joinDate = (TextView) findViewById(R.id.valueStartWorking);
		if (gcr.get_emp_join_date() != null) {
			joinDate.setText(gcr.get_emp_pretty_join_date());
			// The picker listener sets fields directly on whatever Calendar instance cal holds.
			cal = gcr.get_emp_join_date();
		} else {
			joinDate.setText("Please Select Date");
		}
		joinDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Creating cal on first tap lets the picker open at today's date. It also gives
				// JoinDatePickerListener a non-null cal, since that listener is only reached
				// through this dialog.
				if (cal == null) {
					cal = Calendar.getInstance(Locale.getDefault());
				}
				new DatePickerDialog(
						EmployerInfoActivity.this, JoinDatePickerListener,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DATE)).show();
			}
		});

		companyName = (EditText) findViewById(R.id.valueCompanyName);
		if (!TextUtils.isEmpty(gcr.get_emp_employer_name())
				&& !gcr.get_emp_employer_name().equals("null"))
			companyName.setText(gcr.get_emp_employer_name());

		registrationNo = (EditText) findViewById(R.id.valueRegNo);
		if (!TextUtils.isEmpty(gcr.get_emp_reg_no())
				&& !gcr.get_emp_reg_no().equals("null"))
			registrationNo.setText(gcr.get_emp_reg_no());

		address = (EditText) findViewById(R.id.valueAddress);
		if (!TextUtils.isEmpty(gcr.get_emp_address())
				&& !gcr.get_emp_address().equals("null"))
			address.setText(gcr.get_emp_address());

		postcode = (EditText) findViewById(R.id.valuePostcode);
		if (!TextUtils.isEmpty(gcr.get_emp_postcode())
				&& !gcr.get_emp_postcode().equals("null"))
			postcode.setText(gcr.get_emp_postcode());

		town = (TextView) findViewById(R.id.valueTown);
		if (!TextUtils.isEmpty(gcr.get_emp_city())
				&& !gcr.get_emp_city().equals("null")
				&& !TextUtils.isEmpty(gcr.get_emp_city_id())
				&& !gcr.get_emp_city_id().equals("null")) {

			town.setText(gcr.get_emp_city());
			cityId = gcr.get_emp_city_id();
		}

		town.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The town list opens only once the state view no longer shows the "Please Select"
				// text. The state field is assigned further down, but it is read only at click
				// time.
				if (state.getText().toString().equals("Please Select")) {
					DialogUtils.quickAlert("", "Please Select State First",
							EmployerInfoActivity.this);
				} else {
					DialogUtils.showDialog(EmployerInfoActivity.this,
							townListener, selectedTown, townList,
							"Select Town");
				}
			}
		});

		state = (TextView) findViewById(R.id.valueState);
		if (!TextUtils.isEmpty(gcr.get_emp_state())
				&& !gcr.get_emp_state().equals("null")
				&& !TextUtils.isEmpty(gcr.get_emp_state_id())
				&& !gcr.get_emp_state_id().equals("null")) {

			state.setText(gcr.get_emp_state());
			stateId = gcr.get_emp_state_id();
		}
		stateList = new String[gcr.getComboboxState().size()];
		stateCodeList = new String[gcr.getComboboxState().size()];

		i = 0;
		for (Comboobject obj : gcr.getComboboxState()) {
			stateList[i] = obj.get_desc();
			stateCodeList[i] = obj.get_code();

			// State preselection matches on the saved code, whereas self-employed matches on the
			// label.
			if (!TextUtils.isEmpty(stateId) && stateId.equals(stateCodeList[i])) {
				selectedState = i;
			}
			i++;
		}
		// Towns are fetched only when the saved state matched an entry, so the saved cityId can
		// then be matched to a town index.
		if (selectedState > -1) {
			getCity(stateId);
		}
		state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(EmployerInfoActivity.this,
						stateListener, selectedState, stateList,
						"Select State");
			}
		});

		officePhone = (EditText) findViewById(R.id.valueOfficePhoneNo);
		if (!TextUtils.isEmpty(gcr.get_emp_office_phone_no())
				&& !gcr.get_emp_office_phone_no().equals("null"))
			officePhone.setText(gcr.get_emp_office_phone_no());

		faxNo = (EditText) findViewById(R.id.valueFax);
		if (!TextUtils.isEmpty(gcr.get_emp_fax_no())
				&& !gcr.get_emp_fax_no().equals("null"))
			faxNo.setText(gcr.get_emp_fax_no());

		ImageView nextbtn = (ImageView) findViewById(R.id.nextButton);
		nextbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Labels are saved exactly as displayed, with their codes alongside. A list never
				// picked keeps whatever text and id it started with.
				gcr.set_emp_self_employed(selfEmployed.getText().toString());
				gcr.set_emp_self_employed_code(selfEmployedCode);
				gcr.set_emp_join_date(cal);
				gcr.set_emp_employer_name(companyName.getText().toString());
				gcr.set_emp_reg_no(registrationNo.getText().toString());
				gcr.set_emp_address(address.getText().toString());
				gcr.set_emp_postcode(postcode.getText().toString());
				gcr.set_emp_city(town.getText().toString());
				gcr.set_emp_city_id(cityId);
				gcr.set_emp_state(state.getText().toString());
				gcr.set_emp_state_id(stateId);
				gcr.set_emp_office_phone_no(officePhone.getText().toString());
				gcr.set_emp_fax_no(faxNo.getText().toString());

				// The record is persisted and also put back into the application, so later screens
				// read the updated copy.
				gcr.save(getApplicationContext());
				g.setGreenCard(gcr);
				Intent i = new Intent(getApplicationContext(),
						DocumentUploadActivity.class);
				// If DocumentUploadActivity is already in the task, the activities above it are
				// cleared and it is reused. The attached Bundle is empty.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle b = new Bundle();
				i.putExtras(b);
				startActivity(i);
			}
		});
	}

	private DialogInterface.OnClickListener selfEmployedListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog builds its items from selfEmployedList, so which indexes the same
			// parallel arrays.
			selectedSelfEmployed = which;
			selfEmployed.setText(selfEmployedList[which]);
			selfEmployedCode = selfEmployedCodeList[which];
			dialog.dismiss();
		}
	};

	private DatePickerDialog.OnDateSetListener JoinDatePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// The picker's month is zero-based, so the label adds 1. For example, day 5, month 2
			// and year Y display as "5-3-Y", with no zero padding.
			cal.set(Calendar.YEAR, selectedYear);
			cal.set(Calendar.MONTH, selectedMonth);
			cal.set(Calendar.DATE, selectedDay);
			joinDate.setText(selectedDay + "-" + (selectedMonth + 1) + "-"
					+ selectedYear);
		}
	};

	private DialogInterface.OnClickListener stateListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			state.setText(stateList[which]);
			stateId = stateCodeList[which];

			dialog.dismiss();

			// selectedState still holds the previous pick here, so re-picking the same state keeps
			// the current town. A different state clears the town before its towns are fetched.
			if (selectedState != which) {
				setTown(-1);
				getCity(stateCodeList[which]);
			}

			selectedState = which;
		}
	};

	private DialogInterface.OnClickListener townListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			town.setText(townList[which]);
			setTown(which);
			dialog.dismiss();
		}
	};

	/**
	 * A non-negative index selects that town's label and code. -1 restores the placeholder and
	 * nulls cityId, so a town from the old state is not saved with the new one.
	 */
	private void setTown(int selected) {
		if (selected > -1) {
			selectedTown = selected;
			town.setText(townList[selected]);
			cityId = townCodeList[selected];
		} else {
			selectedTown = -1;
			town.setText("Please Select");
			cityId = null;
		}
	}

	public void getCity(String stateid) {
		// Both response callbacks dismiss this dialog.
		loading = DialogUtils.getProgressDialog(this, true);
		loading.show();
		CidbHttpClient.getCity(this, stateid,
				DeviceUtils.getDeviceId(EmployerInfoActivity.this),
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						loading.dismiss();
						DialogUtils
								.quickAlert(
										"Connection Failure. Please try again.",
										"Please ensure your connectivity to the Internet is established",
										EmployerInfoActivity.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						loading.dismiss();
						try {
							JSONObject json = new JSONObject(new String(
									responseBody));
							BaseResponse baseResponse = new BaseResponse(json);
							// Status 200 rebuilds both town arrays from the response. 300 shows
							// nothing and leaves the arrays as they were, and any other code shows
							// the server's reason.
							if (baseResponse.getStatusCode() == 200) {
								City city = new City(json);
								townList = new String[city.get_city().size()];
								townCodeList = new String[city.get_city()
										.size()];
								int i = 0;
								for (Comboobject obj : city.get_city()) {
									townList[i] = obj.get_desc();
									townCodeList[i] = obj.get_code();

									// The current cityId is matched against the new list. After a
									// state change it is null, so selectedTown stays at the -1 set
									// by setTown.
									if (!TextUtils.isEmpty(cityId)
											&& cityId.equals(townCodeList[i])) {
										selectedTown = i;
									}
									i++;
								}
							} else if (baseResponse.getStatusCode() != 300) {
								DialogUtils.quickAlert("",
										baseResponse.getStatusReason(),
										EmployerInfoActivity.this);
							}
						} catch (JSONException e) {
							// A malformed response body shows the parser's message and leaves the
							// town arrays untouched.
							e.printStackTrace();
							DialogUtils.quickAlert("", e.getMessage(),
									EmployerInfoActivity.this);
						}
					}
				});
	}

}
