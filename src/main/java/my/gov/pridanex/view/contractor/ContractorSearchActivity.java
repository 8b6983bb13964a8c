/*
 * Runs the contractor search form: each picker (grade, category, specialization, state, district,
 * rating) is backed by a lookup list, and an optional device location can be added before the
 * chosen codes are sent to a contractor-list request whose result opens the result screen. The
 * static startActivity requests the grade and category lookups when LookupTable holds null for
 * either, then launches the screen, because onCreate builds listeners that size their option
 * arrays from those lists. Category and state pickers drive their dependent specialization and
 * district pickers: picking a parent hands its child list down, and clearing the parent clears the
 * child. Search checks that a grade is chosen, shows a progress dialog, and the shared handler
 * dismisses it when the request returns.
 */
package my.gov.pridanex.view.contractor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestContractorList;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.Category;
import my.gov.pridanex.model.Grade;
import my.gov.pridanex.model.LocationProvider;
import my.gov.pridanex.model.LookupTable;
import my.gov.pridanex.model.Specialization;
import my.gov.pridanex.model.State;
import my.gov.pridanex.view.utils.DialogUtils;

public class ContractorSearchActivity extends NavActivity {
	private OnClickCategoryListener categoryListener;
	private OnClickGradeListener gradeListener;
	private OnClickSpecialListener specialListener;
	private OnClickStateListener stateListener;
	private OnClickDistrictListner districtListener;
	private OnClickRatingListener ratingListener;
	private TextView categoryText;
	private TextView specializationText;
	private TextView gradeText;
	private TextView stateText;
	private TextView districtText;
	private TextView ratingText;
	private EditText companyText;
	private CheckBox nearbyCheckBox;
	/**
	 * Shared by the location lookup and the search; each reassigns it before showing, and the code
	 * that ends that work (getLocation, the handler) dismisses whichever dialog is current.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Set only by getLocation when a location can be obtained and otherwise left at 0.0; search
	 * reads them only while the nearby box is checked.
	 */
	private double currentLat;
	private double currentLong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contractor_search);

		categoryText = (TextView) findViewById(R.id.categoryText);
		specializationText = (TextView) findViewById(R.id.specializationText);
		gradeText = (TextView) findViewById(R.id.gradeText);
		stateText = (TextView) findViewById(R.id.stateText);
		companyText = (EditText) findViewById(R.id.txtSearchCompany);
		districtText = (TextView) findViewById(R.id.districtText2);
		ratingText = (TextView) findViewById(R.id.ratingText);

		// The specialization listener is built before the category listener, and the district
		// listener before the state listener, because each parent listener keeps its child to push
		// selections and clears into it.
		specialListener = new OnClickSpecialListener(specializationText);
		// The category and grade constructors call size() on LookupTable lists, so this screen
		// relies on startActivity having requested them first.
		categoryListener = new OnClickCategoryListener(specialListener);
		gradeListener = new OnClickGradeListener();
		districtListener = new OnClickDistrictListner();
		stateListener = new OnClickStateListener(districtListener);
		ratingListener = new OnClickRatingListener();

		specializationText.setOnClickListener(specialListener);
		categoryText.setOnClickListener(categoryListener);
		gradeText.setOnClickListener(gradeListener);
		stateText.setOnClickListener(stateListener);
		districtText.setOnClickListener(districtListener);
		ratingText.setOnClickListener(ratingListener);

		findViewById(R.id.btnSearchContractor).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the grade is required; every other filter may reach the request as
						// null.
						if (checkInputs()) {
							search();
						}

					}
				});

		nearbyCheckBox = (CheckBox) findViewById(R.id.cbLocation);
		nearbyCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking does nothing, so old coordinates stay in the fields but
						// search ignores them while the box is unchecked.
						if (isChecked == true) {
							// Shown before getLocation, which dismisses it itself on both
							// outcomes.
							loadingDialog = DialogUtils.getProgressDialog(
									ContractorSearchActivity.this, true);
							loadingDialog.setTitle("Getting location");
							loadingDialog.setMessage("Please wait");
							loadingDialog.show();

							getLocation();
						}

					}
				});
	}

	/**
	 * Returns true only when a grade has been picked; otherwise it shows an alert and returns
	 * false, so the search button starts no request.
	 */
	public boolean checkInputs() {
		boolean error = false;
		if (gradeListener.getSelectedCode() == null) {
			error = true;
		}

		if (error) {
			DialogUtils.quickAlert("", "Please select Grade.", this);
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Reads coordinates synchronously from LocationProvider. When no location can be had, it
	 * unchecks the box, which fires the checked listener with false and so does nothing, and then
	 * shows the provider's settings alert.
	 */
	private void getLocation() {
		LocationProvider lp = new LocationProvider(this);
		if (lp.canGetLocation()) {
			currentLat = lp.getLatitude();
			currentLong = lp.getLongitude();
		} else {
			nearbyCheckBox.setChecked(false);
			lp.showSettingsAlert();
		}
		loadingDialog.dismiss();
	}

	private void search() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view a null window token is passed instead of calling a method on null.
		imm.hideSoftInputFromWindow(
				getCurrentFocus() == null ? null : getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// Replaces the shared dialog so the handler dismisses this one when the request finishes.
		loadingDialog = DialogUtils.getProgressDialog(this, true);
		loadingDialog.show();

		String gradeCode = gradeListener.getSelectedCode();
		String categoryCode = categoryListener.getSelectedCode();
		String specializationCode = specialListener.getSelectedCode();
		String stateCode = stateListener.getSelectedCode();
		String districtCode = districtListener.getSelectedCode();
		String rating = ratingListener.getSelectedCode();
		boolean isNearby = nearbyCheckBox.isChecked();
		// Coordinates are sent as strings, left empty unless nearby is checked; for example a
		// currentLat of 3.1390 becomes "3.139".
		String lat = "";
		String lng = "";

		if (isNearby) {
			lat = Double.toString(currentLat);
			lng = Double.toString(currentLong);
		}
		// The typed company text goes as entered, together with the device id, and the handler
		// field receives the outcome.
		RequestContractorList.create(this, companyText.getText().toString(),
				categoryCode, specializationCode, gradeCode, stateCode,
				isNearby, lat, lng, DeviceUtils.getDeviceId(this), districtCode,
				rating, handler);
	}

	/**
	 * Opens the search screen only after both lookups are in place. If both lists are present it
	 * starts at once without a dialog; if grades are missing it requests grades and then
	 * categories when still null; if only categories are missing it requests them and then grades
	 * when null. Any failure dismisses the dialog, shows an alert and leaves the screen unopened.
	 */
	public static void startActivity(final Activity activity) {
		final Intent intent = new Intent(activity,
				ContractorSearchActivity.class);

		final ProgressDialog loading = DialogUtils.getProgressDialog(activity,
				false);

		if (LookupTable.gradeList == null) {
			loading.show();
			LookupTable.setGrade(activity,
					DeviceUtils.getDeviceId(activity),
					new RequestHandler<List<Grade>>() {

						@Override
						public void onCreateSuccess(List<Grade> obj) {
							// Re-reads the static category list after the grade request returns;
							// if it is already present the screen is launched directly.
							if (LookupTable.categorylist == null) {
								LookupTable.setCategory(activity,
										DeviceUtils.getDeviceId(activity),
										new RequestHandler<List<Category>>() {

											@Override
											public void onCreateSuccess(
													List<Category> obj) {
												loading.dismiss();
												activity.startActivity(intent);
											}

											@Override
											public void onCreateFailure(
													Exception exception) {
												loading.dismiss();
												// A CidbException's message is shown as is; any
												// other exception is reported as a connectivity
												// failure.
												if (exception instanceof CidbException)
													DialogUtils
															.quickAlert(
																	"",
																	exception
																			.getMessage(),
																	activity);

												else
													DialogUtils
															.quickAlert(
																	"Connection Failure. Please try again.",
																	"Please ensure your connectivity to the Internet is established",
																	activity);

											}
										});

							} else {
								loading.dismiss();
								activity.startActivity(intent);
							}

						}

						@Override
						public void onCreateFailure(Exception exception) {
							loading.dismiss();
							if (exception instanceof CidbException)
								DialogUtils.quickAlert("",
										exception.getMessage(), activity);

							else
								DialogUtils
										.quickAlert(
												"Connection Failure. Please try again.",
												"Please ensure your connectivity to the Internet is established",
												activity);

						}
					});
		} else {
			// Mirrors the branch above with categories requested first; the loading dialog is
			// shown only when a request is actually made.
			if (LookupTable.categorylist == null) {
				loading.show();
				LookupTable.setCategory(activity,
						DeviceUtils.getDeviceId(activity),
						new RequestHandler<List<Category>>() {

							@Override
							public void onCreateSuccess(List<Category> obj) {
								// Re-reads the static grade list once categories arrive,
								// requesting grades only if still null.
								if (LookupTable.gradeList == null) {
									LookupTable.setGrade(activity, DeviceUtils
											.getDeviceId(activity),
											new RequestHandler<List<Grade>>() {

												@Override
												public void onCreateSuccess(
														List<Grade> obj) {
													loading.dismiss();
													activity.startActivity(intent);
												}

												@Override
												public void onCreateFailure(
														Exception exception) {
													loading.dismiss();
													if (exception instanceof CidbException)
														DialogUtils
																.quickAlert(
																		"",
																		exception
																				.getMessage(),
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

								else {
									loading.dismiss();
									activity.startActivity(intent);
								}

							}

							@Override
							public void onCreateFailure(Exception exception) {
								loading.dismiss();
								if (exception instanceof CidbException)
									DialogUtils.quickAlert("",
											exception.getMessage(), activity);

								else
									DialogUtils
											.quickAlert(
													"Connection Failure. Please try again.",
													"Please ensure your connectivity to the Internet is established",
													activity);

							}
						});

			} else

				activity.startActivity(intent);
		}

	}

	/**
	 * One handler serves every search; as a field initializer it exists before onCreate runs.
	 * Success dismisses the dialog shown by search and opens the result screen with the completed
	 * request object.
	 */
	private final RequestHandler<RequestContractorList> handler = new RequestHandler<RequestContractorList>() {

		@Override
		public void onCreateSuccess(RequestContractorList obj) {
			loadingDialog.dismiss();
			ContractorSearchResultActivity.startActivity(
					ContractorSearchActivity.this, obj);
		}

		@Override
		public void onCreateFailure(Exception exception) {
			loadingDialog.dismiss();
			if (exception instanceof CidbException)
				DialogUtils.quickAlert("", exception.getMessage(),
						ContractorSearchActivity.this);
			else
				DialogUtils
						.quickAlert(
								"Connection Failure. Please try again.",
								"Please ensure your connectivity to the Internet is established",
								ContractorSearchActivity.this);
		}
	};

	/**
	 * In the options array, index 0 holds a "Please Select" placeholder and each category's
	 * description follows, so dialog index i maps to categories.get(i - 1); selected is -1 until a
	 * choice is made.
	 */
	class OnClickCategoryListener implements View.OnClickListener {
		public List<Category> categories;
		public String[] selections;
		private int selected = -1;
		private final OnClickSpecialListener specialListener;

		public OnClickCategoryListener(
				OnClickSpecialListener specialListener) {
			categories = LookupTable.categorylist;
			selections = new String[categories.size() + 1];
			selections[0] = "Please Select";
			for (int i = 1; i < selections.length; i++) {
				selections[i] = categories.get(i - 1).categoryDesc;
			}

			this.specialListener = specialListener;
		}

		/**
		 * Example: with three categories, choosing index 2 sets selected to 2 and returns
		 * categories.get(1).categoryCode; -1 or 0 gives null.
		 */
		public String getSelectedCode() {
			return selected > 0 ? categories.get(selected - 1).categoryCode
					: null;
		}

		/**
		 * Clearing the category also drops the specialization list, so the specialization picker
		 * again asks for a category first.
		 */
		public void clear() {
			selected = -1;
			categoryText.setText("");
			specialListener.clearSelectedCategory();
		}

		@Override
		public void onClick(final View v) {
			DialogUtils.showDialog(ContractorSearchActivity.this,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 is the placeholder; choosing it clears the picker rather
							// than storing 0.
							if (which > 0) {
								selected = which;
								final TextView text = (TextView) v;
								text.setText(selections[selected]);
								// Hands the chosen category to the specialization picker, which
								// rebuilds its options from that category's list.
								specialListener
										.setSelectedCategory(categories
												.get(selected - 1));
							} else
								clear();
							dialog.dismiss();
						}
					},
					selected,
					selections, "Select Category");
		}
	}

	/**
	 * Has no real options until a state is set; the single placeholder entry is replaced in
	 * setSelectedState.
	 */
	class OnClickDistrictListner implements View.OnClickListener {
		public String[] selections;
		public int selected = -1;
		public State state = null;

		public OnClickDistrictListner() {
			selections = new String[1];
			selections[0] = "Please Select State";
		}

		/**
		 * Compares by reference: a different State instance resets the district choice, while the
		 * same instance keeps it. A state with no districts disables the field and shows "Not
		 * Applicable" as its hint.
		 */
		public void setSelectedState(State s) {
			if (state != s) {
				clearState();
			}
			state = s;

			if (state.districts.length > 0) {
				districtText.setHint("Please Select");
				districtText.setEnabled(true);

				selections = new String[state.districts.length + 1];

				selections[0] = "Please Select";
				for (int i = 1; i < selections.length; i++) {
					selections[i] = state.districts[i - 1].name;
				}

			} else {
				districtText.setHint("Not Applicable");
				districtText.setEnabled(false);
			}
		}

		public void clear() {
			selected = -1;
			districtText.setText("");
		}

		public void clearState() {
			clear();
			state = null;
		}

		/**
		 * Indexes into the current state's districts; clear sets selected back to -1, so a cleared
		 * picker returns null.
		 */
		public String getSelectedCode() {
			return selected > 0 ? state.districts[selected - 1].code : null;
		}

		@Override
		public void onClick(final View v) {
			// Without a state no dialog opens; an alert asks for the state first.
			if (state != null) {
				DialogUtils.showDialog(ContractorSearchActivity.this,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which > 0) {
									selected = which;
									final TextView text = (TextView) v;
									text.setText(selections[selected]);
								} else
									clear();
								dialog.dismiss();
							}
						},
						selected,
						selections, "Select District");
			} else
				DialogUtils.quickAlert("", "Please select State first",
						ContractorSearchActivity.this);
		}
	}

	/**
	 * Uses the same placeholder-at-0 layout as the category picker; its code is the one value
	 * checkInputs demands.
	 */
	class OnClickGradeListener implements View.OnClickListener {
		public List<Grade> grades;
		public String[] selections;
		private int selected = -1;

		public OnClickGradeListener() {
			grades = LookupTable.gradeList;
			selections = new String[grades.size() + 1];
			selections[0] = "Please Select";
			for (int i = 1; i < selections.length; i++) {
				selections[i] = grades.get(i - 1).gradeDesc;
			}
		}

		public String getSelectedCode() {
			return selected > 0 ? grades.get(selected - 1).gradeCode : null;
		}

		public void clear() {
			selected = -1;
			gradeText.setText("");
		}

		@Override
		public void onClick(final View v) {
			DialogUtils.showDialog(ContractorSearchActivity.this,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which > 0) {
								selected = which;
								final TextView text = (TextView) v;
								text.setText(selections[selected]);
							} else
								clear();
							dialog.dismiss();
						}
					},
					selected,
					selections, "Select Category");
		}
	}

	/**
	 * The rating options are fixed and the code returned is the label itself, so choosing index 3
	 * returns "3".
	 */
	class OnClickRatingListener implements View.OnClickListener {
		public String[] selections;
		private int selected = -1;

		public OnClickRatingListener() {

			selections = new String[6];
			selections[0] = "Please Select";
			selections[1] = "1";
			selections[2] = "2";
			selections[3] = "3";
			selections[4] = "4";
			selections[5] = "5";
		}

		public String getSelectedCode() {
			return selected > 0 ? selections[selected] : null;
		}

		public void clear() {
			selected = -1;
			ratingText.setText("");
		}

		@Override
		public void onClick(final View v) {
			DialogUtils.showDialog(ContractorSearchActivity.this,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which > 0) {
								selected = which;
								final TextView text = (TextView) v;
								text.setText(selections[selected]);
							} else
								clear();
							dialog.dismiss();
						}
					},
					selected,
					selections, "Select Rating");
		}
	}

	/**
	 * Takes its list from the selected category; specials is null while no category is chosen, and
	 * a click then shows an alert instead of a dialog.
	 */
	class OnClickSpecialListener implements View.OnClickListener {
		public List<Specialization> specials;
		public String[] selections;
		private int selected = -1;
		private final TextView specializationText;

		public OnClickSpecialListener(TextView specializationText) {
			this.specializationText = specializationText;
		}

		/**
		 * Compares lists by reference: another category's list resets the chosen specialization,
		 * and the same list keeps it. An empty list disables the field with "Not Applicable", and
		 * the options are still rebuilt with just the placeholder.
		 */
		public void setSelectedCategory(Category category) {
			if (this.specials != category.specialList)
				clearSelected();

			this.specials = category.specialList;

			if (this.specials.size() < 1) {
				specializationText.setEnabled(false);
				specializationText.setText("Not Applicable");
			} else {
				specializationText.setEnabled(true);
			}
			selections = new String[specials.size() + 1];
			selections[0] = "Please Select";
			for (int i = 1; i < selections.length; i++) {
				selections[i] = specials.get(i - 1).specialDesc;
			}
		}

		public void clearSelected() {
			selected = -1;
			specializationText.setText("");
		}

		/**
		 * Called when the category is cleared; the null list blocks the picker until a category is
		 * chosen again.
		 */
		public void clearSelectedCategory() {
			clearSelected();
			specials = null;
		}

		public String getSelectedCode() {
			return selected > 0 ? specials.get(selected - 1).specialCode : null;
		}

		@Override
		public void onClick(final View v) {
			if (specials != null) {
				DialogUtils.showDialog(ContractorSearchActivity.this,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which > 0) {
									selected = which;
									// Writes to the stored TextView; onCreate attaches this
									// listener to that same view.
									specializationText
											.setText(selections[selected]);
								} else
									clearSelected();
								dialog.dismiss();
							}
						},
						selected,
						selections, "Select Category");
			} else
				DialogUtils.quickAlert("", "Please select Category first",
						ContractorSearchActivity.this);
		}
	}

	/**
	 * Options come from State.getStateList in the constructor, which runs in onCreate after
	 * setContentView.
	 */
	class OnClickStateListener implements View.OnClickListener {
		public int selected = -1;
		public OnClickDistrictListner districtListener;
		public String[] selections;
		public State[] states;

		public OnClickStateListener(OnClickDistrictListner districtListener) {
			this.districtListener = districtListener;

			states = State.getStateList(ContractorSearchActivity.this);

			selections = new String[states.length + 1];
			selections[0] = "Please Select";
			for (int i = 1; i < selections.length; i++) {
				selections[i] = states[i - 1].name;
			}
		}

		/**
		 * Maps dialog index back to states[selected - 1]; -1 or 0 gives null.
		 */
		public String getSelectedCode() {
			return selected > 0 ? states[selected - 1].code : null;
		}

		/**
		 * Clearing the state also clears the district choice and its state, so the district picker
		 * asks for a state again.
		 */
		public void clear() {
			selected = -1;
			stateText.setText("");
			districtListener.clearState();
		}

		@Override
		public void onClick(final View v) {
			DialogUtils.showDialog(ContractorSearchActivity.this,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which > 0) {
								selected = which;
								final TextView text = (TextView) v;
								text.setText(selections[selected]);
								// Passes the chosen State on so the district options follow it.
								districtListener
										.setSelectedState(states[selected - 1]);
							} else
								clear();
							dialog.dismiss();
						}
					},
					selected,
					selections, "Select State");
		}
	}

	/**
	 * When a result with request code 1 arrives and a location can now be obtained, checking the
	 * box fires its listener, which shows the dialog and reads the coordinates again; other
	 * request codes are only passed to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			LocationProvider lp = new LocationProvider(this);
			if (lp.canGetLocation()) {
				nearbyCheckBox.setChecked(true);
			}
		}
	}
}
