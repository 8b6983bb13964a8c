/*
 * Lets the applicant pick a highest academic status and an academic field for the shared renewal
 * record held by the application object. The status list is built from the record's stored
 * combobox entries. The field list comes from a server call for the chosen status, so the field
 * picker depends on a status being set first. Changing the status clears the chosen field and
 * fetches a new list. The next button copies both descriptions and codes into the record, saves
 * it, and opens the contact info screen.
 */
package my.gov.pridanex.view.greencardstatus.renew;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import my.gov.pridanex.model.AcademicFields;
import my.gov.pridanex.view.utils.DialogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AcademicInfoActivity extends NavActivity {

	TextView fields, highest;
	GreenCardRenewal gcr;
	/**
	 * Codes of the chosen entries; the text views hold only their descriptions, and both are
	 * written back to the record on next.
	 */
	String highestid, fieldsid;

	private ProgressDialog loading;

	/**
	 * Each pair of arrays is parallel: the description at index i belongs to the code at the same
	 * index.
	 */
	String[] highestList;
	String[] highestListCode;
	String[] fieldsList;
	String[] fieldsListCode;

	/**
	 * -1 means nothing is preselected; the value is passed to the dialog as its checked item.
	 */
	int highestSelectedIndex = -1;
	int fieldSelectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_green_card_renewal_academic_info);

		final GlobalObject g = (GlobalObject) getApplication();
		gcr = g.getGreenCard();

		highest = (TextView) findViewById(R.id.valueHighAcademy);	
		highest.setText("Highest Academic Status");
		
		// A stored status is used only when both description and id are non-empty and neither is
		// the text "null".
		if (!TextUtils.isEmpty(gcr.get_academic_highest_academic_status())
				&& !gcr.get_academic_highest_academic_status()
						.equals("null")
				&& !TextUtils.isEmpty(gcr.get_academic_highest_academic_status_id())
				&& !gcr.get_academic_highest_academic_status_id()
						.equals("null")
						) {
			highest.setText(gcr.get_academic_highest_academic_status());
			highestid = gcr.get_academic_highest_academic_status_id();
		}

		// populate drop-down list
		highestList = new String[gcr.getComboboxAcademicStatus().size()];
		highestListCode = new String[gcr.getComboboxAcademicStatus().size()];
		int i = 0;
		for (Comboobject obj : gcr.getComboboxAcademicStatus()) {
			highestList[i] = obj.get_desc();
			highestListCode[i] = obj.get_code();

			if (!TextUtils.isEmpty(highestid)
					&& highestid.equals(highestListCode[i])) {
				highestSelectedIndex = i;
			}
			i++;
		}
		// Fields are fetched at start only when the saved id matched a listed code.
		if(highestSelectedIndex>-1) {
			getAcademicFields(highestid);
		}

		highest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(AcademicInfoActivity.this,
						highestListener, highestSelectedIndex, highestList,
						"Select Academic Status");
			}

		});

		fields = (TextView) findViewById(R.id.valueAcademicFields);
		fields.setText("Academic Fields");
		if (!TextUtils.isEmpty(gcr.get_academic_fields()) &&
				!gcr.get_academic_fields().equals("null")
				&& !TextUtils.isEmpty(gcr.get_academic_fields_id())
				&& !gcr.get_academic_fields_id()
						.equals("null")) {
			fields.setText(gcr.get_academic_fields());
			fieldsid = gcr.get_academic_fields_id();
		}

		fields.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check relies on the placeholder text set above, which any picked status
				// replaces.
				if(highest.getText().toString().equals("Highest Academic Status")) {
					DialogUtils.quickAlert("", "Please Select Highest Academic first", AcademicInfoActivity.this);
				}
				else {
					
					DialogUtils.showDialog(AcademicInfoActivity.this,
							fieldsListener, fieldSelectedIndex, fieldsList,
							"Select Academic Fields");
				}
			}

		});

		ImageView nextbtn = (ImageView) findViewById(R.id.nextButton);

		nextbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gcr.set_academic_highest_academic_status(highest.getText()
						.toString());
				gcr.set_academic_highest_academic_status_id(highestid);
				
				gcr.set_academic_fields(fields.getText()
						.toString());
				gcr.set_academic_fields_id(fieldsid);
				
				// set value and save to local
				gcr.save(getApplicationContext());
				// The record is saved locally and also stored on the application object.
				g.setGreenCard(gcr);

				Intent i = new Intent(getApplicationContext(),
						ContactInfoActivity.class);
				// With CLEAR_TOP, if the contact screen is already in the task, the activities
				// above it are finished instead of a second copy being started.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle b = new Bundle();

				// The bundle is empty, so the next screen gets no extras.
				i.putExtras(b);
				startActivity(i);
			}

		});

	}

	private DialogInterface.OnClickListener highestListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int item) {

			highest.setText(highestList[item]);
			highestid = highestListCode[item];
			
			dialog.dismiss();

			// Only a different status refetches fields and clears the field and its id. Picking
			// the same status again keeps the current field.
			if (highestSelectedIndex != item) {
				getAcademicFields(highestListCode[item]);
				fieldSelectedIndex = -1;
				fieldsid = null;
				fields.setText("Academic Fields");
			}
			// The index is updated only after the comparison above, so that comparison sees the
			// previous choice.
			highestSelectedIndex = item;
			
		}
	};

	private DialogInterface.OnClickListener fieldsListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int item) {

			fields.setText(fieldsList[item]);
			fieldsid = fieldsListCode[item];
			fieldSelectedIndex = item;

			dialog.dismiss();
		}
	};

	/**
	 * Shows a progress dialog and requests the fields for the given status code along with the
	 * device id. On success it rebuilds both field arrays and recomputes fieldSelectedIndex from
	 * fieldsid. After a status change, fieldsid is already null when the reply is handled, so
	 * nothing is preselected.
	 */
	public void getAcademicFields(String acadsts) {


		loading = DialogUtils.getProgressDialog(this, true);
		loading.show();

		CidbHttpClient.getAcademicField(this, acadsts,
				DeviceUtils.getDeviceId(this), new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Both outcomes dismiss the progress dialog before any alert is shown.
						loading.dismiss();
						DialogUtils.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								AcademicInfoActivity.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						loading.dismiss();
						try {
							JSONObject json = new JSONObject(new String(
									responseBody));

							Log.i("getAcademicField", json.toString());

							BaseResponse response = new BaseResponse(json);

							// This code is the status field inside the JSON body, read by
							// BaseResponse, not the HTTP status.
							if (response.getStatusCode() == 200) {

								AcademicFields academicFields = new AcademicFields(json);

								fieldsList = new String[academicFields
										.get_academic_fields().size()];
								fieldsListCode = new String[academicFields
										.get_academic_fields().size()];

								int j = 0;
								for (Comboobject obj : academicFields
										.get_academic_fields()) {
									fieldsList[j] = obj.get_desc();
									fieldsListCode[j] = obj.get_code();
									
									// At start-up, the saved field code marks its entry as
									// preselected, the same way as for the status list.
									if (!TextUtils.isEmpty(fieldsid)
											&& fieldsid
													.equals(fieldsListCode[j])) {
										fieldSelectedIndex = j;
									}
									j++;
								}

							} else if (response.getStatusCode() == 300) {
								// status 300 shows no alert

							} else {

								DialogUtils.quickAlert("",
										response.getStatusReason(),
										AcademicInfoActivity.this);
							}

						} catch (JSONException e) {
							// A body that is not valid JSON shows the parser's message in an
							// alert.
							e.printStackTrace();

							DialogUtils.quickAlert("", e.getMessage(),
									AcademicInfoActivity.this);
						}
					}

				});

	}
}
