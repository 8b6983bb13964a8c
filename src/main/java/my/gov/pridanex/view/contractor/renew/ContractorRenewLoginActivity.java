/*
 * Logs a contractor in and, on success, runs a chain of server calls that builds one
 * ContractorRenewal record before opening the applicant-info screen. The order is fixed: login,
 * then the contractor's renewal data, then country, state, company-type, grade and category
 * lookups. Each call starts only from the success handler of the call before it. Each lookup adds
 * its list to the shared cr object. The finished record is stored on the application object so
 * later screens can read it. A single progress dialog stays up from getData until the chain stops,
 * either with an error or at the final step.
 */
package my.gov.pridanex.view.contractor.renew;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.model.Category;
import my.gov.pridanex.model.Country;
import my.gov.pridanex.model.State;
import my.gov.pridanex.model.TypeOfCompany;
import my.gov.pridanex.view.utils.DialogUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractorRenewLoginActivity extends NavActivity {

	/**
	 * Holds the renewal record. getData creates it, each later lookup fills in one list, and
	 * getCategory stores it on the application object.
	 */
	ContractorRenewal cr;
	/**
	 * One dialog is shared across the whole chain. Each step that stops the chain must dismiss it,
	 * or it stays on screen.
	 */
	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_login);

		TextView forgetPass = (TextView)findViewById(R.id.keyForgetPassword);
		forgetPass.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ContractorRenewLoginActivity.this, ContractorRenewRecoverPasswordActivity.class));
			}

		});
		
		Button login = (Button)findViewById(R.id.loginBtn);
		final TextView usernameField = (TextView)findViewById(R.id.valueUsername);
		final TextView passwordField = (TextView)findViewById(R.id.valuePassword);
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login(usernameField.getText().toString(), passwordField.getText().toString());
			}

		});
	}

	/**
	 * Sends the typed credentials with the device id. A 200 reply gives the contractor id that
	 * starts the data chain. Any other code except 300 shows the server's reason. A 300 reply
	 * closes the dialog and shows nothing.
	 */
	@SuppressLint("TrulyRandom")
	private void login(String username, String password){
		loading = DialogUtils.getProgressDialog(ContractorRenewLoginActivity.this, true);
		loading.show();
		CidbHttpClient.contractorLogin(this, username, password, DeviceUtils.getDeviceId(this), DeviceUtils.getDeviceId(ContractorRenewLoginActivity.this), new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				loading.dismiss();
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", ContractorRenewLoginActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// This dialog is dismissed before getData opens a new one, so two dialogs never
				// stack.
				loading.dismiss();
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					BaseResponse baseResponse = new BaseResponse(json);
					
					if (baseResponse.getStatusCode() == 200){
						// Takes the contractor id from the first entry of the cidb array. A reply
						// with an empty array or no cont_id raises a JSONException and shows its
						// message.
						String contractorId = json.getJSONArray("cidb").getJSONObject(0).getString("cont_id");
						getData(contractorId);
					} else if (baseResponse.getStatusCode() != 300){
						DialogUtils.quickAlert("", baseResponse.getStatusReason(), ContractorRenewLoginActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtils.quickAlert("", e.getMessage(), ContractorRenewLoginActivity.this);
				}
			}
		});
	}
	
	/**
	 * Reads the whole file into a buffer sized to the file's length, then parses those bytes as an
	 * X.509-encoded RSA public key. A missing file, a read error or bytes that are not a valid key
	 * raise an exception to the caller.
	 */
	public static PublicKey getPublicKey(String filename)
            throws Exception {
        File f = new File(filename);
        FileInputStream fis = new FileInputStream(f);
        DataInputStream dis = new DataInputStream(fis);
        byte[] keyBytes = new byte[(int) f.length()];
        dis.readFully(keyBytes);
        dis.close();


        X509EncodedKeySpec spec =
                new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(spec);
    }

	
	/**
	 * Fetches the contractor's renewal data and builds cr from the reply. Only a 200 reply moves
	 * on to getCountry. Any other reply or a parse error dismisses the dialog and ends the chain.
	 */
	private void getData(String contId){
		
		InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// If nothing has focus, a null token is passed instead of calling getWindowToken on a null
		// view.
		inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		loading = DialogUtils.getProgressDialog(this, true);
		loading.show();
		CidbHttpClient.contractorRenewal(this, contId, DeviceUtils.getDeviceId(this), new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				loading.dismiss();
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", ContractorRenewLoginActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try{
					JSONObject json = new JSONObject(new String(responseBody));
					BaseResponse baseResponse = new BaseResponse(json);
					if (baseResponse.getStatusCode() == 200){
						// cr must be built here before getCountry runs, because every later step
						// writes into this object.
						cr = new ContractorRenewal(json);
						getCountry();
					} else {
						loading.dismiss();
						if (baseResponse.getStatusCode() != 300){
							DialogUtils.quickAlert("", baseResponse.getStatusReason(), ContractorRenewLoginActivity.this);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loading.dismiss();
					DialogUtils.quickAlert("", e.getMessage(), ContractorRenewLoginActivity.this);
				}
			}
		});
	}
	
	/**
	 * Loads the country list into cr, then calls getState. It opens no dialog of its own and
	 * relies on the one getData left showing.
	 */
	private void getCountry(){
		InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		CidbHttpClient.getCountry(this, DeviceUtils.getDeviceId(this),  new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				loading.dismiss();
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", ContractorRenewLoginActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					BaseResponse baseResponse = new BaseResponse(json);
					if (baseResponse.getStatusCode() == 200){
						Country country = new Country(json);
						// Only the parsed country list is kept in cr; the Country wrapper is
						// dropped.
						cr.setComboboxCountry(country.get_country());
						getState();
					} else {
						loading.dismiss();
						if (baseResponse.getStatusCode() != 300){
							DialogUtils.quickAlert("", baseResponse.getStatusReason(), ContractorRenewLoginActivity.this);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loading.dismiss();
					DialogUtils.quickAlert("", e.getMessage(), ContractorRenewLoginActivity.this);
				}
			}

		});
	}

	/**
	 * Loads the state list into cr, then calls getCompanyType. Any error ends the chain the same
	 * way as the steps before it.
	 */
	private void getState(){
		InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		CidbHttpClient.getState(this, DeviceUtils.getDeviceId(this),  new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				loading.dismiss();
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", ContractorRenewLoginActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					BaseResponse baseResponse = new BaseResponse(json);
					if (baseResponse.getStatusCode() == 200){
						State state = new State(json);
						cr.setComboboxState(state.get_state());
						getCompanyType();
					} else {
						loading.dismiss();
						if (baseResponse.getStatusCode() != 300){
							DialogUtils.quickAlert("", baseResponse.getStatusReason(), ContractorRenewLoginActivity.this);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loading.dismiss();
					DialogUtils.quickAlert("", e.getMessage(), ContractorRenewLoginActivity.this);
				}
			}

		});
	}
	

	/**
	 * Loads the company-type list into cr, then calls getGrade. Any error ends the chain the same
	 * way as the steps before it.
	 */
	private void getCompanyType(){
		InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		CidbHttpClient.getTypeOfCompany(this, DeviceUtils.getDeviceId(this),  new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				loading.dismiss();
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", ContractorRenewLoginActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					BaseResponse baseResponse = new BaseResponse(json);
					if (baseResponse.getStatusCode() == 200){
						TypeOfCompany type = new TypeOfCompany(json);
						cr.setComboboxTypeOfCompany(type.get_company_type());
						getGrade();
					} else {
						loading.dismiss();
						if (baseResponse.getStatusCode() != 300){
							DialogUtils.quickAlert("", baseResponse.getStatusReason(), ContractorRenewLoginActivity.this);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loading.dismiss();
					DialogUtils.quickAlert("", e.getMessage(), ContractorRenewLoginActivity.this);
				}
			}

		});
	}
	
	/**
	 * Loads the grade data into cr, then calls getCategory as the last step.
	 */
	private void getGrade(){

		InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		CidbHttpClient.getGradeList(this, DeviceUtils.getDeviceId(this), new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				loading.dismiss();
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", ContractorRenewLoginActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try{
					JSONObject json = new JSONObject(new String(responseBody));
					BaseResponse baseResponse = new BaseResponse(json);
					if (baseResponse.getStatusCode() == 200){
						// The whole grade reply is handed to cr as raw JSON, unlike the other
						// lookups, which pass an already parsed list.
						cr.setComboboxGradeJSON(json);
						getCategory();
					} else {
						loading.dismiss();
						if (baseResponse.getStatusCode() != 300){
							DialogUtils.quickAlert("", baseResponse.getStatusReason(), ContractorRenewLoginActivity.this);
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					loading.dismiss();
					DialogUtils.quickAlert("", e.getMessage(), ContractorRenewLoginActivity.this);
				}
			}

		});
	}
	
	/**
	 * Last step of the chain. It groups the category rows, stores the finished record on the
	 * application object and opens the applicant-info screen.
	 */
	private void getCategory(){
		
		InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		CidbHttpClient.getCategoryList(this, DeviceUtils.getDeviceId(this), new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				loading.dismiss();
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", ContractorRenewLoginActivity.this);
			}
		
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Dismissed at the start because no later call follows; every outcome below only
				// shows an alert or opens the next screen.
				loading.dismiss();
				try{
					JSONObject responseJson = new JSONObject(new String(responseBody));
					BaseResponse baseResponse = new BaseResponse(responseJson);
					if (baseResponse.getStatusCode() == 200){
						JSONArray arr = responseJson.getJSONArray("cidb");
						List<Category> categorylist = new LinkedList<Category>();
						// Each cidb row holds one category code with one specialization, so rows
						// are grouped by code. The map finds an existing category and the list
						// keeps the order in which codes first appear.
						HashMap<String, Category> mapCat = new HashMap<String, Category>(); 
						for (int i = 0; i < arr.length(); i++) {
							JSONObject json = arr.getJSONObject(i);
							String code = json.getString("category_code");
							Category category = null;
							category = mapCat.get(code);

							// For example, rows with codes A, A and B give two categories. A is
							// built from the first row and gets the second row added as a
							// specialization, and B is built from the third row. The list order is
							// A, B.
							if(category ==null){
								category = new Category(json);
								mapCat.put(code,category);

								categorylist.add(category);
							}
							else{
								category.addSpecialization(json);
							}
						}
						cr.setComboboxCategory(categorylist);
						
						//save to application level
						GlobalObject g = (GlobalObject)getApplication();
						// Storing cr on the application object lets screens opened after this one
						// read the finished record.
						g.setContractor(cr);

						Intent i = new Intent(ContractorRenewLoginActivity.this, ContractorRenewApplicantInfoActivity.class);
						
						startActivity(i);
					} else if (baseResponse.getStatusCode() != 300){
						DialogUtils.quickAlert("", baseResponse.getStatusReason(), ContractorRenewLoginActivity.this);
					}

				}catch(JSONException e){
					e.printStackTrace();
					DialogUtils.quickAlert("", e.getMessage(), ContractorRenewLoginActivity.this);
				}
			}

		});
	}
}
