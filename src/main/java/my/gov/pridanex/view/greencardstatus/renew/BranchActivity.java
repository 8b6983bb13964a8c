/*
 * Lets the user choose the branch where the renewed card will be collected, then submits the
 * renewal. onCreate restores any branch saved in the shared GreenCardRenewal, builds parallel name
 * and code arrays from the model's branch list, and finds the saved branch's index. The picker
 * dialog updates that index, name and code together. Submit requires a chosen branch, saves it
 * into the model, and posts the whole model through renewPostService only when the declaration box
 * is ticked. On a 200 reply the compressed files are deleted and AcknowledgementActivity opens
 * with the branch name and the returned reference id.
 */
package my.gov.pridanex.view.greencardstatus.renew;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.FileNotFoundException;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.GcmUtils;
import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.view.utils.DialogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchActivity extends NavActivity {
	
	String[] titles;
	GreenCardRenewal gcr;
	String[] branchList;
	String[] branchCodeList;
	private ProgressDialog loading;
	/**
	 * Code of the restored or picked branch, saved to the model alongside the name.
	 */
	String branchCode;
	
	TextView branch;
	
	/**
	 * -1 means no branch was picked on this screen and none was restored from the model.
	 */
	int selectedBranch = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_green_card_renewal_branch);
		
		final GlobalObject g = ((GlobalObject)getApplication());
		gcr = g.getGreenCard();
		
		branch = (TextView) findViewById(R.id.valueCardCollection);
		// Restores only when both name and code are present and not the text "null"; the code
		// check ignores case, the name check does not.
		if(!TextUtils.isEmpty(gcr.get_branch_card_collection()) && !gcr.get_branch_card_collection().equals("null")
				&& !TextUtils.isEmpty(gcr.get_branch_card_collection_code()) && !gcr.get_branch_card_collection_code().equalsIgnoreCase("null")) {
			
			branchCode = gcr.get_branch_card_collection_code();
			branch.setText(gcr.get_branch_card_collection());
		}
		
		branchList = new String[gcr.getComboboxBranch().size()];
		branchCodeList = new String[gcr.getComboboxBranch().size()];
		int i=0;
		for (Comboobject obj: gcr.getComboboxBranch()) {
			branchList[i] = obj.get_desc();
			branchCodeList[i] = obj.get_code();
			// If branchCode is null no entry matches and selectedBranch stays -1; with duplicate
			// codes the last matching index wins.
			if (obj.get_code().equals(branchCode))
				selectedBranch = i;
			i++;
		}
		
		branch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current index, which is -1 when nothing is chosen.
				DialogUtils.showDialog(BranchActivity.this, branchListener, selectedBranch, branchList, "Please Select Branch");
			}
		});
		
		Button approvebtn = (Button) findViewById(R.id.approvalBtn);
		approvebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A saved branch shown on the screen counts as picked.
				if(selectedBranch < 0) {
					DialogUtils.quickAlert("", "Please Select Branch", BranchActivity.this);
					return;
				}
				
				// The name is taken from the list by index and the code from branchCode; both come
				// from the same index, whether restored or picked.
				gcr.set_branch_card_collection(branchList[selectedBranch]);
				gcr.set_branch_card_collection_code(branchCode);
				g.setGreenCard(gcr);
				
				CheckBox declaration = (CheckBox) findViewById(R.id.checkBox1);
	        	
	        	// An unticked declaration ends the tap with no message, after the branch has
	        	// already been saved to the model.
	        	if (declaration.isChecked()) {
	        		renewPostService();
	        	}
			}
		});
	}
	
	private DialogInterface.OnClickListener branchListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			selectedBranch = which;
			branch.setText(branchList[which]);
			branchCode = branchCodeList[which];
			
			dialog.dismiss();
		}
	};	
	
	public void renewPostService() {
		final GlobalObject g = ((GlobalObject)getApplication());
		// Re-reads the model from the application object, which the submit handler stored just
		// before calling this.
		gcr = g.getGreenCard();
		
		loading = DialogUtils.getProgressDialog(this, true);
		loading.show();
		
		
		try {
			// This call can throw FileNotFoundException synchronously; the outer catch shows its
			// message.
			CidbHttpClient.greenCardRenewalPost(this, gcr, DeviceUtils.getDeviceId(this),
					GcmUtils.getRegistrationId(getApplicationContext()), new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if(responseBody != null) {
						String response = new String(responseBody);
						if(!TextUtils.isEmpty(response)) {
							Log.i("greenCardRenewalPost", "onFailure " + response);
						}
					}
					
					loading.dismiss();
					DialogUtils.quickAlert("Connection Failure. Please try again.", 
							"Please ensure your connectivity to the Internet is established", BranchActivity.this);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					
					loading.dismiss();
					
					try {
						String response = new String(responseBody);
						Log.i("greenCardRenewalPost", "onSuccess " + response);
						
						JSONObject json = new JSONObject(response);
						BaseResponse baseResponse = new BaseResponse(json);
						// Status 200 leads to the acknowledgement screen, 300 reports an
						// incomplete form, and any other status shows the server's reason.
						if (baseResponse.getStatusCode() == 200) {
							Log.d("renewdebug", "success");
							
							// The reference id comes from the first element of the "cidb" array; a
							// missing array or key throws JSONException and ends in the generic
							// alert below.
							JSONObject entry = json.getJSONArray("cidb").getJSONObject(0);
							String refId = entry.getString("ref_id");
					
							Log.d("renewdebug", "value - " +refId);
							// The compressed files are deleted only after a confirmed success, so
							// on failure they are kept.
							gcr.deleteCompressedFiles();
							Intent intent = new Intent(BranchActivity.this, AcknowledgementActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("selectedBranch", branchList[selectedBranch]);
							intent.putExtra("refid", refId);
							startActivity(intent);
							// finish removes this screen, so Back from the acknowledgement does
							// not return to the submitted form.
							finish();
							
							return;
						} else if(baseResponse.getStatusCode() == 300) {
							DialogUtils.quickAlert("", "Form Not Complete", BranchActivity.this);
						} else {
							DialogUtils.quickAlert("", baseResponse.getStatusReason(), BranchActivity.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						DialogUtils.quickAlert("", "Error cannot read form server", BranchActivity.this);
					}
				}
			});
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			DialogUtils.quickAlert("", e.getMessage(), this);
		}		
		
	}

}
