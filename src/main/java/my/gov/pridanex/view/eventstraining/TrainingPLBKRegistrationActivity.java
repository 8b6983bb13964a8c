/*
 * Runs a registration wizard for one training course that arrives as a Parcelable extra, with the
 * ViewFlipper's displayed child index acting as the current step (the step logic handles pages 0
 * to 4). The Next button calls goNext, which validates the current page, copies the personal
 * details onto a read-only review page, and on the page before the last sends the registration
 * request instead of advancing. The request's success callback then moves to the final
 * confirmation page. The picker dialogs, validation and submit call all share the date of birth in
 * cal and the chosen state, city and position indices. Back steps the flipper backwards, except on
 * the first and last pages where it defers to the parent activity's goBack.
 */
package my.gov.pridanex.view.eventstraining;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestPLBKRegistration;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.City;
import my.gov.pridanex.model.PlbkTraining;
import my.gov.pridanex.model.Position;
import my.gov.pridanex.model.State;
import my.gov.pridanex.view.EmbeddedBrowserActivity;
import my.gov.pridanex.view.utils.DialogUtils;
import my.gov.pridanex.view.utils.ICUtils;

public class TrainingPLBKRegistrationActivity extends NavActivity {
	Button btnNextForm;
	TextView tvCity, tvState;

	// Wizard
	ViewFlipper flipper;
	/**
	 * Three indicator circles serve every page: setCircleText relabels them and setActiveCircle
	 * highlights one, so pages 3 and 4 reuse the same circles with labels 3 to 5.
	 */
	TextView leftCircle, middleCircle, rightCircle;
	/**
	 * The display form does not pad the day, so 5 March 1990 shows as 5-03-1990, while the API
	 * form of the same date is 1990-03-05.
	 */
	private static final String DISPLAY_DATE_FORMAT = "d-MM-yyyy";
	private static final String API_DATE_FORMAT = "yyyy-MM-dd";

	// Step 1
	EditText txtIcNo;

	// Step 2
	TextView txtName, txtIcNo2, txtAge, txtAddress1, txtAddress2, txtPhoneHome,
			txtPhoneMobile, txtCompanyName, txtPostcode, txtEmail;
	TextView tvDateOfBirth, txtPosition;

	// step 3
	TextView tvName3, tvIcNo3, tvAge3, tvDob3, tvAddress3, tvEmail3, tvPhoneHome3,
			tvPhoneMobile3, tvCompanyName3, tvPosition3;
	
	// Step 4
	TextView tvTrainingCenter, tvTrainingModule, tvTrainingDate, tvTrainingLocation;
	/**
	 * Starts at the current moment and holds the date of birth set by the IC lookup or the date
	 * picker; submitRegistration formats this value, not the shown label, so every path that sets
	 * the label must also set cal.
	 */
	Calendar cal = Calendar.getInstance();
	TextView txtPlbkRegisterComplete;
	
	// step 5
	TextView tvFee, tvTitle, tvTrainingLocation2, tvTrainingDate2;

	City[] cities;
	State[] states;
	String[] stateNames, cityNames;
	/**
	 * -1 means nothing chosen yet, and each value is also passed to its choice dialog as the
	 * preselected item; submitRegistration indexes states and cities with the first two, so both
	 * must point at real entries by then.
	 */
	int selectedState = -1, selectedCity = -1, selectedPosition = -1;
	/**
	 * Created on the first submit and reused on later attempts.
	 */
	ProgressDialog progressDialog;
	PlbkTraining trainingToRegister;
	RequestPLBKRegistration request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_plbkregistration);
		// Start puts this extra, and initializeViews reads its fields to fill the training pages,
		// so it must be set before that call.
		trainingToRegister = getIntent().getExtras().getParcelable("training");
		initializeViews();
	}

	private void initializeViews() {
		// Only the state list is loaded up front; the city list is built later from the chosen
		// state in pickState.
		states = State.getStateList(this);
		stateNames = State.getStateNames(this);
		flipper = (ViewFlipper) findViewById(R.id.vfPlbkRegistationWizard);
		btnNextForm = (Button) findViewById(R.id.btnPlbkRegisterNext);
		leftCircle = (TextView) findViewById(R.id.plbkRegisterLeftCircle);
		middleCircle = (TextView) findViewById(R.id.plbkRegisterMiddleCircle);
		rightCircle = (TextView) findViewById(R.id.plbkRegisterRightCircle);

		// Step 1
		txtIcNo = (EditText) findViewById(R.id.txtPlbkRegIcNo);

		// Step 2
		txtName = (EditText) findViewById(R.id.txtPlbkRegisterName);
		txtIcNo2 = (EditText) findViewById(R.id.txtPlbkRegisterIc);
		txtAge = (EditText) findViewById(R.id.txtPlbkRegisterAge);
		tvDateOfBirth = (TextView) findViewById(R.id.txtPlbkRegisterDob);
		txtAddress1 = (EditText) findViewById(R.id.txtPlbkRegisterAddress1);
		txtAddress2 = (EditText) findViewById(R.id.txtPlbkRegisterAddress2);
		tvState = (TextView) findViewById(R.id.txtPlbkRegisterState);
		tvCity = (TextView) findViewById(R.id.txtPlbkRegisterCity);
		txtPostcode = (EditText) findViewById(R.id.txtPlbkRegisterPostcode);
		txtEmail = (EditText) findViewById(R.id.txtPlbkRegisterEmail);
		txtPhoneHome = (EditText) findViewById(R.id.txtPlbkRegisterPhoneHome);
		txtPhoneMobile = (EditText) findViewById(R.id.txtPlbkRegisterPhoneMobile);
		txtCompanyName = (EditText) findViewById(R.id.txtPlbkRegisterCompanyName);
		txtPosition = (TextView) findViewById(R.id.txtPlbkRegisterPosition);

		// When the page 0 IC field loses focus holding a number ICUtils accepts, the derived date
		// of birth goes into cal and its label and the IC is copied to the page 1 field; otherwise
		// nothing is prefilled and the user types both by hand.
		txtIcNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String ic = ((EditText) v).getText().toString();
					if (ICUtils.isValid(ic)) {
						Date dob = ICUtils.getDob(ic);
						cal.setTime(dob);
						tvDateOfBirth.setText(new SimpleDateFormat(
								DISPLAY_DATE_FORMAT, Locale.US).format(cal
								.getTime()));
						txtIcNo2.setText(ic);
					}
				}
			}
		});

		// step 3
		tvName3 = (TextView) findViewById(R.id.tvPlbkRegisterName3);
		tvIcNo3 = (TextView) findViewById(R.id.tvPlbkRegisterIcNo3);
		tvAge3 = (TextView) findViewById(R.id.tvPlbkRegisterAge3);
		tvDob3 = (TextView) findViewById(R.id.tvPlbkRegisterDob3);
		tvAddress3 = (TextView) findViewById(R.id.tvPlbkRegisterAddress3);
		tvEmail3 = (TextView) findViewById(R.id.tvPlbkRegisterEmail3);
		tvPhoneHome3 = (TextView) findViewById(R.id.tvPlbkRegisterPhoneHome3);
		tvPhoneMobile3 = (TextView) findViewById(R.id.tvPlbkRegisterPhoneMobile3);
		tvCompanyName3 = (TextView) findViewById(R.id.tvPlbkRegisterCompanyName3);
		tvPosition3 = (TextView) findViewById(R.id.tvPlbkRegisterPosition3);

		// step 4
		tvTrainingCenter = (TextView) findViewById(R.id.txtPlbkRegisterTrainingCenter);
		tvTrainingModule = (TextView) findViewById(R.id.txtPlbkRegisterTrainingModule);
		tvTrainingDate = (TextView) findViewById(R.id.txtPlbkRegisterDate);
		tvTrainingLocation = (TextView) findViewById(R.id.txtPlbkRegisterLocation);

		// The training pages are filled once here from the intent's training and never refreshed.
		tvTrainingCenter.setText(trainingToRegister.trainingCentre);
		tvTrainingModule.setText(trainingToRegister.trainingModule);
		tvTrainingDate.setText(trainingToRegister.date);
		tvTrainingLocation.setText(trainingToRegister.location);
		
		// step 5
		tvTitle = (TextView) findViewById(R.id.txtPlbkRegisterTitle);
		tvFee = (TextView) findViewById(R.id.txtPlbkRegisterFee);
		tvTrainingDate2 = (TextView) findViewById(R.id.txtPlbkRegisterDateFour);
		tvTrainingLocation2 = (TextView) findViewById(R.id.txtPlbkRegisterLocationFour);
		
		tvTitle.setText(trainingToRegister.courseName);
		tvFee.setText(trainingToRegister.fee);
		tvTrainingDate2.setText(trainingToRegister.date);
		tvTrainingLocation2.setText(trainingToRegister.location);
		
		txtPlbkRegisterComplete = (TextView) findViewById(R.id.txtPlbkRegisterComplete);
		// Html.fromHtml renders the colour and underline tags so only the word "here" looks like a
		// link.
		txtPlbkRegisterComplete.setText(Html.fromHtml("Tap <font color=\"#4baaa5\"><u>here</u></font> to check your application"));
	}

	/**
	 * Returns an empty string when the current page passes, otherwise the failure messages; only
	 * pages 0 and 1 are checked, so every other page passes.
	 */
	private String validateFields() {
		String validationMsg = "";
		if (flipper.getDisplayedChild() == 0) {
			if (txtIcNo.getText().toString().trim().isEmpty()) {
				validationMsg += "Please enter an IC No";
			} else {
				String ic = txtIcNo.getText().toString().trim();
				// Only the length of 12 characters is checked here, not the digits themselves.
				if (ic.length() != 12) {
					validationMsg += "Invalid IC No !";
				}
			}
		} else if (flipper.getDisplayedChild() == 1) {
			if (txtName.getText().toString().trim().isEmpty()) {
				validationMsg += "Name is required\n";
			}

			if (txtIcNo2.getText().toString().trim().isEmpty()) {
				validationMsg += "IC Number is required\n";
			} else {
				String ic = txtIcNo2.getText().toString().trim();
				if (ic.length() != 12) {
					validationMsg += "Invalid IC No !\n";
				}
			}

			if (txtAge.getText().toString().trim().isEmpty()) {
				validationMsg += "Age is required\n";
			}

			if (tvDateOfBirth.getText().toString().trim().isEmpty()) {
				validationMsg += "Date of Birth is required\n";
			}

			if (txtAddress1.getText().toString().trim().isEmpty()) {
				validationMsg += "Address 1 is required\n";
			}

			if (tvState.getText().toString().trim().isEmpty()) {
				validationMsg += "State is required\n";
			}

			if (tvCity.getText().toString().trim().isEmpty()) {
				validationMsg += "City is required\n";
			}

			if (txtPostcode.getText().toString().trim().isEmpty()) {
				validationMsg += "Postcode is required\n";
			}

			// Email is optional: an empty value skips the check, while any non-empty value must
			// match Patterns.EMAIL_ADDRESS. Address 2 and company name are not checked at all.
			String emailAddress = txtEmail.getText().toString().trim();
			if (emailAddress.length() != 0 && !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
				validationMsg += "Invalid Email address !\n";
			}

			if (txtPhoneHome.getText().toString().trim().isEmpty()) {
				validationMsg += "Phone(home) is required\n";
			}

			if (txtPhoneMobile.getText().toString().trim().isEmpty()) {
				validationMsg += "Phone(mobile) is required\n";
			}

			if (txtPosition.getText().toString().trim().isEmpty()) {
				validationMsg += "Position is required\n";
			}

			// Drops the newline after the last message so the alert ends without a blank line.
			validationMsg = validationMsg.trim();
		}

		return validationMsg;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is consumed and routed through goBack so it walks back through the wizard
		// pages.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack(null);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void goBack(View v) {
		// On the first page and on the final confirmation page, back leaves through the parent's
		// goBack, so the submitted form cannot be reopened from the confirmation page.
		if (flipper.getDisplayedChild() == 0
				|| flipper.getDisplayedChild() == flipper.getChildCount() - 1) {
			super.goBack(v);
		} else {
			flipper.setInAnimation(this, R.anim.in_from_left);
			flipper.setOutAnimation(this, R.anim.out_to_right);
			flipper.showPrevious();
			// Runs after showPrevious because it reads the newly displayed child.
			updateSteps();
		}
	}

	/**
	 * On the page before the last, Next sends the request and the page change waits for the
	 * success callback; on the last page it does nothing.
	 */
	public void goNext(View v) {
		String validateResult = validateFields();
		if (validateResult.isEmpty()) {
			if (flipper.getDisplayedChild() == flipper.getChildCount() - 2) {
				submitRegistration();
			} else if (flipper.getDisplayedChild() != flipper.getChildCount() - 1) {
				// Must run before moveForward because it tests the page being left, which has to
				// be page 1 for any copying.
				passDataForward();
				moveForward();
			}
		} else {
			DialogUtils.quickAlert("Please check your input", validateResult, this);
		}
	}
	
	public void submitRegistration() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus, and a null token is passed in that case.
		inputManager.hideSoftInputFromWindow(getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		if (progressDialog == null) {
			progressDialog = DialogUtils.getProgressDialog(this, false);
		}
		progressDialog.show();
		
		// Most values come from the review labels filled by passDataForward, but the address lines
		// and postcode come from the page 1 fields and the date of birth from cal in API format;
		// email and company name go as empty strings when left blank, because their labels are
		// cleared.
		RequestPLBKRegistration.create(this, handler,
				tvIcNo3.getText().toString().trim(),
				tvName3.getText().toString().trim(), 
				new SimpleDateFormat(API_DATE_FORMAT, Locale.US).format(cal.getTime()),
				states[selectedState].code, 
				cities[selectedCity].code, 
				tvEmail3.getText().toString().trim(), 
				tvPhoneHome3.getText().toString().trim(),
				tvPhoneMobile3.getText().toString().trim(), 
				tvAge3.getText().toString().trim(),
				tvPosition3.getText().toString().trim(),
				tvCompanyName3.getText().toString().trim(),
				txtAddress1.getText().toString().trim(),
				txtAddress2.getText().toString().trim(),
				txtPostcode.getText().toString().trim(), 
				DeviceUtils.getDeviceId(this), 
				trainingToRegister.courseId);
	}
	
	public void pickDob(View v) {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based like Calendar.MONTH, so it passes straight through;
				// cal keeps its time of day.
				cal.set(year, monthOfYear, dayOfMonth);
				tvDateOfBirth.setText(new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(cal.getTime()));
			}
		};

		// The picker opens on the current date of birth, or on today if none has been set.
		new DatePickerDialog(this, dateListener, cal.get(Calendar.YEAR), cal
				.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	public void pickState(View v) {
		DialogUtils.showDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The same index is used on stateNames and states, so both lists must share one
				// order.
				selectedState = which;
				tvState.setText(stateNames[selectedState]);
				// The city names are rebuilt for each chosen state, so pickCity always lists that
				// state's cities.
				cities = states[selectedState].cities;
				cityNames = new String[cities.length];
				for (int i = 0; i < cities.length; i++) {
					cityNames[i] = cities[i].name;
				}
				// the previously chosen city belongs to the old state
				selectedCity = -1;
				tvCity.setText("");
				dialog.dismiss();
			}
		}, selectedState, stateNames, "Select state");
	}

	public void pickCity(View v) {
		// cityNames exists only after a state is picked, so the dialog is blocked until then.
		if (selectedState != -1) {
			DialogUtils.showDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectedCity = which;
					tvCity.setText(cityNames[which]);
					dialog.dismiss();
				}
			}, selectedCity, cityNames, "Select city");
		} else {
			DialogUtils.quickToast("Please select state first", this);
		}
	}
	
	public void pickPosition(View v) {
		DialogUtils.showDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedPosition = which;
				// The position name, not its index, ends up in the review label and so in the
				// request.
				txtPosition.setText(Position.getPositionNames()[selectedPosition]);
				dialog.dismiss();
			}
		}, selectedPosition, Position.getPositionNames(), "Select position");
	}
	
	public void goToCheckApplicationLink(View v) {
		EmbeddedBrowserActivity.start(this, "http://plbk.pridanex.gov.my/public/index/participantsStatus");
	}

	/**
	 * The forward animations are set on every move because goBack leaves the reverse ones on the
	 * same flipper.
	 */
	private void moveForward() {
		flipper.setInAnimation(this, R.anim.in_from_right);
		flipper.setOutAnimation(this, R.anim.out_to_left);
		flipper.showNext();
		updateSteps();
	}

	// This action is triggered only from "Next" button
	private void passDataForward() {
		// Only leaving page 1 copies data; moves from other pages pass nothing.
		if (flipper.getDisplayedChild() == 1) {
			tvName3.setText(txtName.getText().toString().trim());
			tvIcNo3.setText(txtIcNo2.getText().toString().trim());
			tvAge3.setText(txtAge.getText().toString().trim());
			tvDob3.setText(tvDateOfBirth.getText().toString().trim());
			tvPhoneHome3.setText(txtPhoneHome.getText().toString().trim());
			tvPhoneMobile3.setText(txtPhoneMobile.getText().toString().trim());
			tvPosition3.setText(txtPosition.getText().toString().trim());
			// Lines A and B, city C, postcode P and state S become "A\nB\nC, P S"; an empty line B
			// leaves a blank middle line.
			String address = txtAddress1.getText().toString().trim() + "\n"
					+ txtAddress2.getText().toString().trim() + "\n"
					+ tvCity.getText().toString().trim() + ", " 
					+ txtPostcode.getText().toString().trim() + " "
					+ tvState.getText().toString().trim();
			tvAddress3.setText(address);

			// conditionally show Email row
			if (!txtEmail.getText().toString().trim().isEmpty()) {
				tvEmail3.setText(txtEmail.getText().toString().trim());
				findViewById(R.id.plbkRegEmail3Row).setVisibility(View.VISIBLE);
				findViewById(R.id.plbkRegEmail3Div).setVisibility(View.VISIBLE);
			} else {
				tvEmail3.setText("");
				findViewById(R.id.plbkRegEmail3Row).setVisibility(View.GONE);
				findViewById(R.id.plbkRegEmail3Div).setVisibility(View.GONE);
			}

			// conditionally show Company Name row
			if (!txtCompanyName.getText().toString().trim().isEmpty()) {
				tvCompanyName3.setText(txtCompanyName.getText().toString().trim());
				findViewById(R.id.plbkRegCompanyName3Row).setVisibility(View.VISIBLE);
				findViewById(R.id.plbkRegCompanyName3Div).setVisibility(View.VISIBLE);
			} else {
				tvCompanyName3.setText("");
				findViewById(R.id.plbkRegCompanyName3Row).setVisibility(View.GONE);
				findViewById(R.id.plbkRegCompanyName3Div).setVisibility(View.GONE);
			}
		}
	}

	private void updateSteps() {
		// Page 3, for example, gets labels 3, 4 and 5 with the middle circle highlighted, so the
		// user sees step 4 of 5.
		int activeStep = flipper.getDisplayedChild();
		updateViews(activeStep);
		switch (activeStep) {
		case 0:
			setCircleText(0);
			setActiveCircle(0);
			break;
		case 1:
			setCircleText(0);
			setActiveCircle(1);
			break;
		case 2:
			setCircleText(0);
			setActiveCircle(2);
			break;
		case 3:
			setCircleText(1);
			setActiveCircle(1);
			break;
		case 4:
			setCircleText(1);
			setActiveCircle(2);
			break;
		}
	}

	/**
	 * Page 3 is the submit page and page 4 the confirmation page, where the button is hidden
	 * because goNext does nothing there.
	 */
	private void updateViews(int index) {
		switch (index) {
		case 3:
			btnNextForm.setText("Submit");
			btnNextForm.setVisibility(View.VISIBLE);
			break;
		case 4:
			btnNextForm.setVisibility(View.INVISIBLE);
			break;
		default:
			btnNextForm.setText("Next");
			btnNextForm.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Set 0 labels the circles 1 to 3 and any other value labels them 3 to 5, so step 3 appears in
	 * both sets.
	 */
	private void setCircleText(int set) {
		if (set == 0) {
			leftCircle.setText("1");
			middleCircle.setText("2");
			rightCircle.setText("3");
		} else {
			leftCircle.setText("3");
			middleCircle.setText("4");
			rightCircle.setText("5");
		}
	}

	/**
	 * Position 0 highlights the left circle, 1 the middle one, and any other value the right one.
	 */
	private void setActiveCircle(int pos) {
		if (pos == 0) {
			leftCircle.setBackgroundResource(R.drawable.white_circle);
			middleCircle.setBackgroundResource(R.drawable.grey_circle);
			rightCircle.setBackgroundResource(R.drawable.grey_circle);
		} else if (pos == 1) {
			leftCircle.setBackgroundResource(R.drawable.grey_circle);
			middleCircle.setBackgroundResource(R.drawable.white_circle);
			rightCircle.setBackgroundResource(R.drawable.grey_circle);
		} else {
			leftCircle.setBackgroundResource(R.drawable.grey_circle);
			middleCircle.setBackgroundResource(R.drawable.grey_circle);
			rightCircle.setBackgroundResource(R.drawable.white_circle);
		}
	}

	/**
	 * Receives the result of RequestPLBKRegistration.create started in submitRegistration.
	 */
	private final RequestHandler<RequestPLBKRegistration> handler = new RequestHandler<RequestPLBKRegistration>() {
		@Override
		public void onCreateSuccess(RequestPLBKRegistration obj) {
			request = obj;
			// Moves from the submit page to the confirmation page, where updateViews hides the
			// button.
			moveForward();
			progressDialog.dismiss();
		}

		@Override
		public void onCreateFailure(Exception exception) {
			progressDialog.dismiss();
			DialogUtils.quickToast("Failed to send data. Please try again later", TrainingPLBKRegistrationActivity.this);
			// A CidbException's own message is shown as is, and any other exception is reported as
			// a connectivity problem; the wizard stays on the submit page so Submit can be tapped
			// again.
			if (exception instanceof CidbException) {
				DialogUtils.quickAlert("", exception.getMessage(), TrainingPLBKRegistrationActivity.this);
			} else {
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", TrainingPLBKRegistrationActivity.this);
			}
		}
	};
	
	/**
	 * Launches the wizard with the given training stored under the "training" key that onCreate
	 * reads.
	 */
	public static void Start(Activity activity, PlbkTraining training) {
		Intent i = new Intent(activity, TrainingPLBKRegistrationActivity.class);
		i.putExtra("training", training);
		activity.startActivity(i);
	}
}
