/*
 * Searches for a card status by ID number and opens the result screen. The user first picks an ID
 * type through a dialog whose clicks go to IdTypeListener. That listener also sets the input's
 * hint and keyboard type, and the keyword field refuses touches until a type is chosen. A button
 * tap or the keyboard's Done action runs checkInputs and then search. search shows a progress
 * dialog and calls CidbHttpClient; in the asynchronous callback it dismisses the dialog and routes
 * by the response's status code.
 */
package my.gov.pridanex.view.greencardstatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.loopj.android.http.AsyncHttpResponseHandler;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.model.IDType;
import my.gov.pridanex.view.utils.DialogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GreenCardStatusActivity extends NavActivity {
	private EditText keyword;
	private Button search;
	private ProgressDialog loading;
	/**
	 * Holds the selected ID type; it is created in init after the listeners that read it, which
	 * only run on later user input.
	 */
	private IdTypeListener idType;
	private TextView idTypeText;
	private LinearLayout root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_green_card_status);
		setTitle();
		init();
	}
	
	private void init() {
		root = (LinearLayout)findViewById(R.id.LinearLayout1);
		this.keyword = (EditText) findViewById(R.id.editText1);
		this.search = (Button) findViewById(R.id.searchStatus);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkInputs())
					search();
			}
		});
		
		// Consumes ACTION_DOWN while no type is selected, so the field does not take focus or
		// raise the keyboard; the alert shows instead.
		this.keyword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					if (idType.getSelected() == -1) {
						DialogUtils.quickAlert("", "Please Select ID Type",
								GreenCardStatusActivity.this);
						result = true;
					}
				return result;
			}
		});
		
		// Returning false lets the default Done handling continue after the search starts.
		keyword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE)
					if (checkInputs())
						search();
				return false;
			}
		});
		
		// Must be built after keyword is looked up, since the constructor reads its hint.
		idType = new IdTypeListener(this.keyword);
		this.idTypeText = (TextView) findViewById(R.id.textView1);
		this.idTypeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// getSelected() is passed as the checked position, so the dialog highlights the
				// current choice; -1 highlights none.
				DialogUtils.showDialog(GreenCardStatusActivity.this, idType,
						idType.getSelected(), IDType.getDescList(),
						"Please Select ID Type");
			}
		});
		
	}

	/**
	 * Alerts on the first missing input, with the ID type checked before the number; a number of
	 * only spaces counts as empty.
	 */
	private boolean checkInputs() {
		boolean result = false;
		if (idType.getSelected() == -1)
			DialogUtils.quickAlert("", "Please Select ID Type", this);
		else if (keyword.getText().toString().trim().isEmpty())
			DialogUtils.quickAlert("", "Please enter IC / Passport / Army / Police", this);
		else
			result = true;

		return result;
	}

	private void search() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// Final so the callback can pass the same trimmed number to the result screen.
		final String idNo = keyword.getText().toString().trim();
		this.loading = DialogUtils.getProgressDialog(this, true);
		this.loading.show();
		CidbHttpClient.searchGreenCardStatus(this, idNo, idType.getCode(),
				DeviceUtils.getDeviceId(this), new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						GreenCardStatusActivity.this.loading.dismiss();
						DialogUtils
								.quickAlert(
										"Connection Failure. Please try again.",
										"Please ensure your connectivity to the Internet is established",
										GreenCardStatusActivity.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Dismissed first in both callbacks so the progress dialog never outlives
						// the request.
						GreenCardStatusActivity.this.loading.dismiss();
						try {
							JSONObject josn = new JSONObject(new String(
									responseBody));

							BaseResponse baseResponse = new BaseResponse(josn);
							// 200 opens the result with the parsed record, 300 opens it with null
							// arguments for the no-record case, and any other code shows the
							// server's reason text.
							if (baseResponse.getStatusCode() == 200) {
								GreenCardStatus status = new GreenCardStatus(
										josn);
								GreenCardStatusResultActivity.startActivity(
										GreenCardStatusActivity.this, status, idNo, idType.getCode());
							} else if (baseResponse.getStatusCode() == 300) {
								// no record found
								GreenCardStatusResultActivity.startActivity(GreenCardStatusActivity.this,
										null, null, null);
							} else
								DialogUtils
										.quickAlert(
												"",
												baseResponse.getStatusReason(),
												GreenCardStatusActivity.this);
						} catch (JSONException e) {
							// Malformed JSON, or a 200 response lacking an expected field, ends
							// here and shows the parser's message.
							e.printStackTrace();
							DialogUtils.quickAlert("", e.getMessage(),
									GreenCardStatusActivity.this);	
						}
					}
				});
	}

	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, GreenCardStatusActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Maps dialog positions to IDType values: position 0 clears the selection, and position n
	 * selects IDType.values()[n-1]. For example, tapping position 2 selects values()[1], and
	 * getSelected then returns 2.
	 */
	class IdTypeListener implements DialogInterface.OnClickListener {
		public IDType idType;
		private final String originalHint;
		private final EditText icInput;

		public IdTypeListener(EditText icInput) {
			this.icInput = icInput;
			// Kept so clear() can restore the layout's hint after a type-specific hint replaced
			// it; the layout must give the input a hint, since it is converted with toString().
			this.originalHint = icInput.getHint().toString();
		}

		/**
		 * Resets selection, label, text and hint, then moves focus to the root layout and hides
		 * the keyboard.
		 */
		public void clear() {
			this.idType = null;
			idTypeText.setText("Select ID Type");
			icInput.setText("");
			icInput.setHint(originalHint);
			root.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (which > 0) {
				// Typed text is dropped only when switching between two different types; a first
				// choice or reselecting the same type keeps it.
				if (this.idType != null && this.idType.ordinal() != which - 1)
					icInput.setText("");
				
				this.idType = IDType.values()[which - 1];
				idTypeText.setText(this.idType.desc);
				icInput.setHint(this.idType.editTextHint);
				// IC takes digits only; other types take text with capital letters.
				if (this.idType == IDType.IC)
					icInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				else
					icInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				// simulate a tap so the input gains focus and shows the keyboard
				final Runnable pokeRunnable = new Runnable() {
					@Override
					public void run() {
						MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
						icInput.dispatchTouchEvent(downEvent);
						MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
						icInput.dispatchTouchEvent(upEvent);
						downEvent.recycle();
						upEvent.recycle();
					}
				};
				// Posted 150 ms later so the synthetic tap runs on a later pass of the UI thread;
				// idType is set by then, so the keyword touch listener no longer consumes it.
				icInput.postDelayed(pokeRunnable, 150);
			} else
				clear();
		}

		/**
		 * Returns the dialog position of the current type, or -1 when none; checkInputs and the
		 * touch listener treat -1 as no selection.
		 */
		public int getSelected() {
			return this.idType == null ? -1 : this.idType.ordinal() + 1;
		}

		public String getCode() {
			return this.idType == null ? null : this.idType.code;
		}
	}

}
