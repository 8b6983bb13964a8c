/*
 * Collects a star rating and an optional comment and sends them with the device id through
 * RequestFeedback, showing a progress dialog until the handler reports the result. On success the
 * submitted comment and rating are saved in shared preferences, and onCreate restores them to
 * pre-fill the form on a later visit. Input is checked before sending, and a missing rating stops
 * the request.
 */
package my.gov.pridanex.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestFeedback;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.view.utils.DialogUtils;
import my.gov.pridanex.view.utils.SharedPreferenceUtils;

public class FeedbackActivity extends NavActivity {

	RatingBar ratingBar;
	ProgressDialog progressDialog;
	private TextView tvRatingText;
	private EditText txtCommentBox;
	/**
	 * Preference keys shared by checkPreviousFeedback and cacheFeedback; the stars are kept as a
	 * float string such as "4.0".
	 */
	private static final String KEYCOMMENT = "cidbcomment";
	private static final String KEYSTARS = "cidbstars";

	/**
	 * Success caches the feedback before closing the activity, so only feedback the server
	 * accepted is restored later. A CidbException's own message is shown to the user, while any
	 * other exception gets a generic connectivity alert.
	 */
	RequestHandler<RequestFeedback> handler = new RequestHandler<RequestFeedback>() {
		@Override
		public void onCreateSuccess(RequestFeedback obj) {
			cacheFeedback();
			progressDialog.dismiss();
			DialogUtils.quickAlert("Submitted", "Thank you for your feedback", FeedbackActivity.this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					FeedbackActivity.this.finish();
				}
			});
		}
		@Override
		public void onCreateFailure(Exception exception) {
			progressDialog.dismiss();
			if (exception instanceof CidbException) { 
				DialogUtils.quickAlert("", exception.getMessage(), FeedbackActivity.this);
			} else {
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", FeedbackActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		txtCommentBox = (EditText) findViewById(R.id.txtFeedbackComment);
		tvRatingText = (TextView) findViewById(R.id.tvRatingStar);
		ratingBar = (RatingBar) findViewById(R.id.rbFeedbackStar);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The plural is chosen only above one, so 1.0 and 0.5 show "Star" and 2.5
						// shows "Stars". The number is printed as a float, e.g. "3.0 Stars".
						if (rating > 1)
							tvRatingText.setText(rating + " Stars");
						else
							tvRatingText.setText(rating + " Star");
					}
				});
		this.checkPreviousFeedback();
	}
	
	/**
	 * Stars are read only when a comment was stored, and parseFloat relies on cacheFeedback having
	 * stored both keys together. Restoring the rating also fires the listener, which updates the
	 * star text.
	 */
	private void checkPreviousFeedback(){
		String prevComment = SharedPreferenceUtils.getStringValue(this, KEYCOMMENT); 
		if (prevComment != null){
			String prevStars = SharedPreferenceUtils.getStringValue(this, KEYSTARS); 

			txtCommentBox.setText(prevComment);
			ratingBar.setRating(Float.parseFloat(prevStars));
		}
	}
	
	private void cacheFeedback(){
		SharedPreferenceUtils.storeStringValue(this, KEYCOMMENT, txtCommentBox.getText().toString());
		SharedPreferenceUtils.storeStringValue(this, KEYSTARS, Float.toString(ratingBar.getRating()));
		
	}

	/**
	 * Each failed check appends its own line, so an empty result means the input is valid. The
	 * only check is a rating above zero.
	 */
	private String validateInput() {
		String velidationResult = "";
		
		if (!(ratingBar.getRating() > 0))
			velidationResult += "Please set a rating\n";
		return velidationResult;
	}

	public void submitFeedback(View v) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	    // Closes the soft keyboard so the alert or progress dialog is not hidden by it. A null
	    // token is passed when nothing has focus.
	    inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		String validationResult = validateInput();
		
		if (!validationResult.isEmpty())
			DialogUtils.quickAlert("Please check your input", validationResult, FeedbackActivity.this);
		else {
			// The dialog is created once and reused on later submits; each handler callback
			// dismisses it.
			if (progressDialog == null)
				progressDialog = DialogUtils.getProgressDialog(this, false);
			progressDialog.show();
		
			// The comment is trimmed before sending, so a comment of only spaces is sent as an
			// empty string.
			RequestFeedback.create(this, handler, 
				txtCommentBox.getText().toString().trim(), 
				Float.toString(ratingBar.getRating()), 
				DeviceUtils.getDeviceId(this));
		}	
	}

	
}
