/*
 * Lets the user edit the contact address and phone numbers of the green card renewal held by
 * GlobalObject. onCreate copies the renewal's values into the text fields and blanks any that read
 * "null". It builds the state picker from the renewal's state combobox and, if the saved state
 * code is found, loads that state's towns through getCity. Choosing a different state clears the
 * town and fetches a new town list. The next button writes every field and the chosen state and
 * city codes back to the renewal, saves it and opens BeneficiaryInfoActivity.
 */
package my.gov.pridanex.view.greencardstatus.renew;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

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

public class ContactInfoActivity extends NavActivity{

	TextView address,postcode, town,state,homePhone,mobilePhone,faxNo;
	ProgressDialog loading;
	GreenCardRenewal gcr;
	/**
	 * Codes for the chosen state and town, kept apart from the shown names and written back with
	 * them on next.
	 */
	String cityid, stateid;
	/**
	 * Each name array has a code array of the same length, so an index from a picker dialog reads
	 * both the name and its code.
	 */
	String[] stateList, townList, stateCodeList, townCodeList;

	/**
	 * -1 means nothing chosen; the value is passed to DialogUtils.showDialog as the current
	 * choice.
	 */
	int selectedTown = -1, selectedState = -1;

	private DialogInterface.OnClickListener stateListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			state.setText(stateList[which]);
			stateid = stateCodeList[which];
			dialog.dismiss();
			// Picking the same state again keeps the town and its list. setTown(-1) runs before
			// getCity so that cityid is null and the new response cannot select a town left over
			// from the old state.
			if (selectedState != which){
				setTown(-1);
				getCity(stateCodeList[which]);
			}
			selectedState = which;

		}
	};

	private DialogInterface.OnClickListener townListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			setTown(which);
			dialog.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_green_card_renewal_contact_info);
		final GlobalObject g = (GlobalObject) getApplication();
		gcr = g.getGreenCard();

		address = (TextView)findViewById(R.id.valueAddress);
		address.setText(gcr.get_address_address());
		if(address.getText().toString().equals("null")){
			address.setText("");
		}

		postcode = (TextView)findViewById(R.id.valuePostcode);
		postcode.setText(gcr.get_address_postcode());
		if(postcode.getText().toString().equals("null")){
			postcode.setText("");
		}

		town = (TextView)findViewById(R.id.valueTown);
		if (!TextUtils.isEmpty(gcr.get_address_city()) && !gcr.get_address_city().equals("null")){
			town.setText(gcr.get_address_city());
			cityid = gcr.get_address_city_id();
		}

		town.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// townList is filled only by a successful getCity, so a town choice is blocked
				// while the state label still shows the "Please Select" placeholder.
				if (state.getText().toString().equals("Please Select")){
					DialogUtils.quickAlert("", "Please Select State First", ContactInfoActivity.this);
				}else{
					DialogUtils.showDialog(ContactInfoActivity.this, townListener, selectedTown, townList, "Select Town");
				}
			}
		});

		state = (TextView)findViewById(R.id.valueState);
		// The saved state is used only when both its name and its id hold real values, so the
		// label and stateid cannot disagree.
		if (!TextUtils.isEmpty(gcr.get_address_state()) && !gcr.get_address_state().equalsIgnoreCase("null") && 
				(!TextUtils.isEmpty(gcr.get_address_state_id()) && !gcr.get_address_state_id().equals("null"))){
			state.setText(gcr.get_address_state());
			stateid = gcr.get_address_state_id();
		}

		stateList = new String[gcr.getComboboxState().size()];
		stateCodeList = new String[gcr.getComboboxState().size()];
		int i = 0;
		// Finds the index of the saved state code; if stateid matches the third entry,
		// selectedState becomes 2 and the picker opens with that entry marked.
		for(Comboobject obj: gcr.getComboboxState()){
			stateList[i] = obj.get_desc();
			stateCodeList[i] = obj.get_code();
			if (!TextUtils.isEmpty(stateid)){
				if (stateid.equals(stateCodeList[i])){
					selectedState = i;
				}
			}
			i++;
		}

		// Towns are preloaded only when the saved state code matched an entry in the list.
		if (selectedState > -1){
			getCity(stateid);
		}
		
		state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(ContactInfoActivity.this, stateListener, selectedState, stateList, "Select State");
			}
		});

		homePhone = (TextView)findViewById(R.id.valueHomePhoneNo);
		homePhone.setText(gcr.get_address_home_phone_no());
		if(homePhone.getText().toString().equals("null")){
			homePhone.setText("");
		}

		mobilePhone = (TextView)findViewById(R.id.valueMobilePhoneNo);
		mobilePhone.setText(gcr.get_address_mobile_phone_no());
		// A stored mobile number of "-" is also shown as empty.
		if(mobilePhone.getText().toString().equals("null") || gcr.get_address_mobile_phone_no().equals("-")){
			mobilePhone.setText("");
		}

		faxNo = (TextView)findViewById(R.id.valueFax);
		faxNo.setText(gcr.get_address_fax_no());
		if(faxNo.getText().toString().equals("null")){
			faxNo.setText("");
		}

		ImageView nextbtn = (ImageView) findViewById(R.id.nextButton);
		nextbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After a state change with no town picked, the city is stored as the text "Please
				// Select" with a null cityid.
				gcr.set_address_address(address.getText().toString());
				gcr.set_address_postcode(postcode.getText().toString());
				gcr.set_address_city(town.getText().toString());
				gcr.set_address_city_id(cityid);
				gcr.set_address_state(state.getText().toString());
				gcr.set_address_state_id(stateid);
				gcr.set_address_home_phone_no(homePhone.getText().toString());
				gcr.set_address_mobile_phone_no(mobilePhone.getText().toString());
				gcr.set_address_fax_no(faxNo.getText().toString());
				gcr.save(getApplicationContext());
				g.setGreenCard(gcr);
				Intent i = new Intent(getApplicationContext(), BeneficiaryInfoActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses BeneficiaryInfoActivity if it is already on the
				// back stack and closes the activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle b = new Bundle();
				i.putExtras(b);
				startActivity(i);
			}
		});


	}


	/**
	 * Any index of -1 or lower resets the town to the placeholder and drops its code. Otherwise
	 * the index must lie within the current townList.
	 */
	private void setTown(int selected){
		if (selected > -1){
			selectedTown = selected;
			town.setText(townList[selected]);
			cityid = townCodeList[selected];
		}else{
			selectedTown = -1;
			town.setText("Please Select");
			cityid = null;
		}
	}

	/**
	 * Shows a progress dialog until the request ends. A 200 status in the response body replaces
	 * both town arrays, and the matching entry again becomes the selected town.
	 */
	public void getCity(String stateid){
		loading = DialogUtils.getProgressDialog(ContactInfoActivity.this, true);
		loading.show();
		CidbHttpClient.getCity(this, stateid, DeviceUtils.getDeviceId(this), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				loading.dismiss();
				try {
					JSONObject json = new JSONObject(new String(response));
					BaseResponse baseResponse = new BaseResponse(json);
					// The status checked here is the one in the JSON body, not the HTTP status.
					if(baseResponse.getStatusCode() == 200){

						City city = new City(json);
						townList = new String[city.get_city().size()];
						townCodeList = new String[city.get_city().size()];
						int i = 0;
						for (Comboobject obj : city.get_city()){
							townList[i] = obj.get_desc();
							townCodeList[i] = obj.get_code();
							// Restores the town's picker position when cityid came from the saved
							// renewal. After a state change cityid is null, so no town gets
							// selected.
							if (!TextUtils.isEmpty(cityid)){
								if (cityid.equals(townCodeList[i])){
									selectedTown = i;
								}
							}
							i++;
						}

					}else if(baseResponse.getStatusCode() != 300){
						// 300 is silently ignored
						DialogUtils.quickAlert("", baseResponse.getStatusReason(), ContactInfoActivity.this);
					}
				} catch (JSONException e) {
					// A body that does not parse as JSON is reported in an alert with the parser's
					// message.
					e.printStackTrace();
					DialogUtils.quickAlert("", e.getMessage(), ContactInfoActivity.this);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				loading.dismiss();
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", ContactInfoActivity.this);
			}
		});
	}
}
