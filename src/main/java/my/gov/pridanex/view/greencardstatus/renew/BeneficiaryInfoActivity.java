/*
 * Shows the heir section of a green card renewal and writes it back to the shared model on Next.
 * onCreate reads the GreenCardRenewal held by the application object, fills each field, and builds
 * picker arrays from the model's combobox lists. Tapping gender, ID type, DOB, state or city goes
 * through pickerListener to a choice dialog or date picker, and that dialog's listener writes into
 * the field. Choosing a state calls getCity, which fetches that state's towns and replaces
 * townList and townCodeList; the city picker stays blocked until one such fetch has succeeded.
 * Next copies the field texts into the model, stores it back in GlobalObject and opens
 * EmployerInfoActivity.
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

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.model.City;
import my.gov.pridanex.model.DateUtils;
import my.gov.pridanex.view.utils.DialogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BeneficiaryInfoActivity extends NavActivity {
	
	/**
	 * Shared renewal model, obtained from GlobalObject in onCreate and stored back there when Next
	 * is tapped.
	 */
	GreenCardRenewal gcr;
	
	TextView name;
	TextView gender;
	/**
	 * Descriptions only, in combobox order, so the index a dialog reports maps straight into this
	 * array.
	 */
	String[] genderList;
	TextView idType;
	String[] idTypeList;
	TextView DOB;
	TextView relationship;
	TextView address;
	TextView postcode;
	TextView city;
	TextView state;
	/**
	 * townList starts as the state descriptions and is replaced by the fetched town names once
	 * getCity succeeds; after a fetch, townList[k] and townCodeList[k] describe the same town.
	 */
	String[] stateList, townList;
	/**
	 * Codes of the last picked state and town, set by the dialog listeners at the same index as
	 * the shown name.
	 */
	String stateid,cityid;
	/**
	 * stateCodeList is filled in the same loop as stateList; townCodeList stays null until the
	 * first successful town fetch, and pickerListener relies on that.
	 */
	String[] stateCodeList, townCodeList;
	
	private ProgressDialog loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_green_card_renewal_beneficiary_info);
		
		final GlobalObject g = ((GlobalObject)getApplication());
		gcr = g.getGreenCard();
		
		name = (TextView) findViewById(R.id.valueName);
		name.setText(gcr.get_heir_name());
		// The model can hold the literal text "null" for absent values, so each text field is
		// cleared when it shows that string.
		if(name.getText().toString().equals("null"))
			name.setText("");
			
		gender = (TextView) findViewById(R.id.valueGender);
		gender.setText(gcr.get_heir_gender());
		// Gender shows "-" rather than empty when unset. Next then leaves the gender unchanged.
		if(gender.getText().toString().equals("null"))
			gender.setText("-");
		
		genderList = new String[gcr.getComboboxGender().size()];
		int i=0;
		for (Comboobject obj: gcr.getComboboxGender()) {
			genderList[i] = obj.get_desc();
			i++;
		}
		
		idType = (TextView) findViewById(R.id.valueIdType);
		idTypeList = new String[gcr.getComboboxIdType().size()];
		i=0;
		for (Comboobject obj: gcr.getComboboxIdType()) {
			idTypeList[i++] = obj.get_desc();
			// When several entries share the heir's code, the last one's description is shown;
			// with no match the view keeps its layout text.
			if(gcr.get_heir_id_type().equals(obj.get_code())){
				idType.setText(obj.get_desc());
			}
		}
				
		final EditText idno = (EditText) findViewById(R.id.valueIdNo);
		idno.setText(gcr.get_heir_id_no());
		if(idno.getText().toString().equals("null"))
			idno.setText("");
		
		DOB = (TextView) findViewById(R.id.valueDOB);
		// The DOB picker later starts from this raw model value, not from the pretty text shown
		// here.
		DOB.setText(DateUtils.getPrettyDate(gcr.get_heir_dob()));
		
		relationship = (TextView) findViewById(R.id.valueRelationship);
		relationship.setText(gcr.get_heir_relationship());
		if(relationship.getText().toString().equals("null"))
			relationship.setText("");
		
		address = (TextView) findViewById(R.id.valueAddress);
		address.setText(gcr.get_heir_address());
		if(address.getText().toString().equals("null"))
			address.setText("");
		
		postcode = (TextView) findViewById(R.id.valuePostcode);
		postcode.setText(gcr.get_heir_postcode());
		if(postcode.getText().toString().equals("null"))
			postcode.setText("");
		
		city = (TextView) findViewById(R.id.valueCity);
		// City and state are set only when the model has a real value; otherwise the layout's own
		// text remains.
		if(!TextUtils.isEmpty(gcr.get_heir_city()) && !gcr.get_heir_city().equals("null"))
			city.setText(gcr.get_heir_city());
		
		townList = new String[gcr.getComboboxState().size()];
		i=0;
		for (Comboobject obj: gcr.getComboboxState()) {
			townList[i] = obj.get_desc();
			i++;
		}
		
		state = (TextView) findViewById(R.id.valueState);
		if(!TextUtils.isEmpty(gcr.get_heir_state()) && !gcr.get_heir_state().equals("null"))
			state.setText(gcr.get_heir_state());
		
		stateList = new String[gcr.getComboboxState().size()];
		stateCodeList = new String[gcr.getComboboxState().size()];
		i=0;
		for (Comboobject obj: gcr.getComboboxState()) {
			stateList[i] = obj.get_desc();
			stateCodeList[i] = obj.get_code();
			i++;
		}
		
		// All five views share one listener, which tells them apart by object identity.
		gender.setOnClickListener(pickerListener);
		idType.setOnClickListener(pickerListener);
		DOB.setOnClickListener(pickerListener);
		state.setOnClickListener(pickerListener);
		city.setOnClickListener(pickerListener);
		
		ImageView nextbtn = (ImageView) findViewById(R.id.nextButton);
		nextbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gcr.set_heir_name(name.getText().toString());
				if(!gender.getText().toString().equals("-"))
					gcr.set_heir_gender(gender.getText().toString());
				gcr.set_heir_id_no(idno.getText().toString());
				// Saves whatever text is shown: the pretty date from onCreate, or the "d / m /
				// yyyy" text from the picker.
				gcr.set_heir_dob(DOB.getText().toString());
				gcr.set_heir_relationship(relationship.getText().toString());
				gcr.set_heir_address(address.getText().toString());
				gcr.set_heir_postcode(postcode.getText().toString());
				gcr.set_heir_city(city.getText().toString());
				gcr.set_heir_state(state.getText().toString());
				// Stores the edited model back in the application object before leaving this
				// screen.
				g.setGreenCard(gcr);
				
				// Create an intent
				Intent i = new Intent(getApplicationContext(), EmployerInfoActivity.class);
				// If EmployerInfoActivity is already in the back stack, CLEAR_TOP returns to that
				// instance and drops the activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				// Create a bundle object
				Bundle b = new Bundle();

				// Insert a bundle into an intent
				i.putExtras(b);
				
				// Call next activity
				startActivity(i);
			}
		});
		
	}
	
	/**
	 * Fetches the towns of the given state code behind a progress dialog. Only a 200 status
	 * replaces the town arrays. Status 300 is ignored silently, any other status shows its reason,
	 * and unparsable JSON shows the parser message; each of these leaves the previous towns in
	 * place.
	 */
	public void getCity(String stateid) {		
		loading = DialogUtils.getProgressDialog(this, true);
		loading.show();

		CidbHttpClient.getCity(this, stateid, DeviceUtils.getDeviceId(this), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				loading.dismiss();
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", BeneficiaryInfoActivity.this);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				loading.dismiss();

				try {
					JSONObject json = new JSONObject(new String(responseBody));
					BaseResponse baseResponse = new BaseResponse(json);
					if (baseResponse.getStatusCode() == 200) {
						City cities = new City(json);
						
						// Both arrays are rebuilt together, so a pick index maps to a matching
						// name and code.
						townList = new String[cities.get_city().size()];
						townCodeList = new String[cities.get_city().size()];
						int i=0;
						for (Comboobject obj: cities.get_city()) {
							townList[i] = obj.get_desc();
							townCodeList[i] = obj.get_code(); 
							i++;
						}
						return;
					}
					
					if(baseResponse.getStatusCode() != 300) {
						DialogUtils.quickAlert("", baseResponse.getStatusReason(), BeneficiaryInfoActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtils.quickAlert("", e.getMessage(), BeneficiaryInfoActivity.this);
				}
			}
		});	
	}
	
	/**
	 * Opens the picker of the tapped field. The date picker starts on the heir's date of birth
	 * from the model, or today when it has none.
	 */
	private View.OnClickListener pickerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == gender) {
				DialogUtils.showDialog(BeneficiaryInfoActivity.this, genderListener, -1, genderList, "Select Gender");
			} else if (v == idType) {
				DialogUtils.showDialog(BeneficiaryInfoActivity.this, idTypeListener, -1, idTypeList, "Select ID Type");
			} else if (v == DOB) {
				Calendar cal = GreenCardRenewal.getCalendarFromDatetime(gcr.get_heir_dob());
				if (cal == null)
					cal = Calendar.getInstance();
				// Calendar months are zero-based, as DatePickerDialog expects, so the month is
				// passed unchanged.
				new DatePickerDialog(BeneficiaryInfoActivity.this, DOBPickerListener, cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DATE)).show();
			} else if (v == state) {
				DialogUtils.showDialog(BeneficiaryInfoActivity.this, stateListener, -1, stateList, "Select State");
			} else if (townCodeList == null) {
				DialogUtils.quickAlert("", "Please Select State First", BeneficiaryInfoActivity.this);
			} else {
				DialogUtils.showDialog(BeneficiaryInfoActivity.this, townListener, -1, townList, "Select Town");
			}
		}
	};
	
	private DialogInterface.OnClickListener genderListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			gender.setText(genderList[which]);
			
			dialog.dismiss();
		}
	};
	
	private DialogInterface.OnClickListener idTypeListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			idType.setText(idTypeList[which]);
			
			dialog.dismiss();
		}
	};
	
	
	private DialogInterface.OnClickListener stateListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			state.setText(stateList[which]);
			// stateid takes the code at the same index, since stateList and stateCodeList were
			// filled in one loop.
			stateid = stateCodeList[which];
			
			dialog.dismiss();
			// The town fetch starts after the choice, so the town list changes only once the
			// response arrives; the city text already shown is not cleared here.
			getCity(stateCodeList[which]);
		}
	};
	
	private DialogInterface.OnClickListener townListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			city.setText(townList[which]);
			// townCodeList is non-null here because the town dialog only opens after a successful
			// fetch.
			cityid = townCodeList[which];
			
			dialog.dismiss();
		}
	};
	
	private DatePickerDialog.OnDateSetListener DOBPickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Adds 1 to the zero-based month: picking 5 March 1990 gives selectedMonth 2 and the
			// text "5 / 3 / 1990".
			DOB.setText(selectedDay + " / " + (selectedMonth + 1) + " / "
					+ selectedYear);
		}
	};
	
}
