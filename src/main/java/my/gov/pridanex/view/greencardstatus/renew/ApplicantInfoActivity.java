/*
 * Fills the applicant profile form from the shared renewal record held by the application object.
 * The literal text "null" is treated as an empty value. Picker arrays are built from the record's
 * combobox descriptions, and each picker listener sets its text view from the entry at the chosen
 * index. Photo results from the camera or the gallery are decoded into the profile image view, and
 * camera photos are also written as a JPEG. The next button opens the occupation screen without
 * copying any field back into the record.
 */
package my.gov.pridanex.view.greencardstatus.renew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.DateUtils;

public class ApplicantInfoActivity extends NavActivity {

	TextView DOB, idType, nation, race, religion, gender, marital;
	GreenCardRenewal gcr;
	ImageView valueImage;
	String[] idTypeList;
	String[] nationList;
	String[] raceList;
	String[] religionList;
	String[] genderList;
	String[] maritalList;

	/**
	 * These request codes tell camera and gallery results apart in onActivityResult.
	 */
	int REQUEST_CAMERA = 88;
	int SELECT_FILE = 99;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_green_card_renewal_applicant_info);

		final GlobalObject g = (GlobalObject) getApplication();
		 gcr = g.getGreenCard();
		 
		EditText name = (EditText) findViewById(R.id.valueName);
		name.setText(gcr.get_user_profile_name());
		
		// A profile value that reads as the text "null" is shown as an empty field.
		if(name.getText().toString().equals("null")) {
			name.setText("");
		}
		
		EditText idno = (EditText) findViewById(R.id.valueIdNo);
		idno.setText(gcr.get_user_profile_id_no());
		 
		if(idno.getText().toString().equals("null")) {
			idno.setText("");
		}
		
		idType = (TextView) findViewById(R.id.valueIdType);
		
		// Drop-down list
		idTypeList =new String[gcr.getComboboxIdType().size()];

		// Finds the description for the stored id-type code and stops at the first match. If no
		// code matches, the view keeps its layout text.
		for (Comboobject obj : gcr.getComboboxIdType()) {
			if (gcr.get_user_profile_id_type().equals(obj.get_code())) {
				idType.setText(obj.get_desc());
				break;
			}
		}
		
		DOB = (TextView) findViewById(R.id.valueDOB);
		DOB.setText(DateUtils.getPrettyDate(gcr.get_user_profile_dob()));
		
		nation = (TextView) findViewById(R.id.valueNationality);
		if (!TextUtils.isEmpty(gcr.get_user_profile_nationality())
				&& !gcr.get_user_profile_nationality()
						.equals("null")) {
			nation.setText(gcr
					.get_user_profile_nationality());
		}
		
		// If the view still reads "null" at this point, "Please Select" is shown instead.
		if(nation.getText().toString().equals("null")) {
			nation.setText("Please Select");
		}
		
		// These arrays hold descriptions only, with no codes, so picking an entry changes only the
		// shown text.
		nationList = new String[gcr.getComboboxCountry().size()];
		int nationIndex = 0;
		for (Comboobject obj : gcr.getComboboxCountry()) {
			nationList[nationIndex] = obj.get_desc();
			nationIndex++;
		}

		race = (TextView) findViewById(R.id.valueRace);
		if (!TextUtils.isEmpty(gcr.get_user_profile_race())
				&& !gcr.get_user_profile_race().equals(
						"null")) {
			race.setText(gcr.get_user_profile_race());
		}

		raceList =new String[gcr.getComboboxRace().size()];
		int raceIndex = 0;
		for (Comboobject obj : gcr.getComboboxRace()) {
			raceList[raceIndex] = obj.get_desc();
			raceIndex++;
		}

		religion = (TextView) findViewById(R.id.valueReligion);
		if (!TextUtils.isEmpty(gcr.get_user_profile_religion())
				&& !gcr.get_user_profile_religion()
						.equals("null")) {
			religion.setText(gcr
					.get_user_profile_religion());
		}
		
		religionList =new String[gcr.getComboboxReligion().size()];
		int religionIndex = 0;
		for (Comboobject obj : gcr.getComboboxReligion()) {
			religionList[religionIndex] = obj.get_desc();
			religionIndex++;
		}
		
		


		gender = (TextView) findViewById(R.id.valueGender);

		if (!TextUtils.isEmpty(gcr.get_user_profile_gender())
				&& !gcr.get_user_profile_gender()
						.equals("null")) {
			gender.setText(gcr
					.get_user_profile_gender());
		}
		genderList = new String[gcr.getComboboxGender().size()];
		int genderIndex = 0;
		for (Comboobject obj : gcr.getComboboxGender()) {
			genderList[genderIndex] = obj.get_desc();
			genderIndex++;
		}

		marital = (TextView) findViewById(R.id.valueMarriage);
		if (!TextUtils.isEmpty(gcr.get_user_profile_marital_status())
				&& !gcr.get_user_profile_marital_status()
						.equals("null")) {
			marital.setText(gcr
					.get_user_profile_marital_status());
		}
		
		maritalList =new String[gcr.getComboboxMarital().size()];
		int maritalIndex = 0;
		for (Comboobject obj : gcr.getComboboxMarital()) {
			maritalList[maritalIndex] = obj.get_desc();
			maritalIndex++;
		}
		
		

		valueImage = (ImageView) findViewById(R.id.valueImage);
		
		// Picasso loads the image from the stored URL, and fit() scales it to the view's measured
		// size.
		Picasso.with(this).load(gcr.get_user_image_url())
				.fit().into(valueImage);

		
		ImageView nextbtn = (ImageView) findViewById(R.id.nextButton);

		nextbtn.setOnClickListener(new View.OnClickListener() {
		

			@Override
			public void onClick(View v) {
				// No form value is written back to the record before moving on.
				Intent i = new Intent(getApplicationContext(), OccupationInfoActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle b = new Bundle();
				i.putExtras(b);
				startActivity(i);
			}

		});

	}

	/**
	 * Each listener copies the entry at the dialog's index from its own array into its text view,
	 * then closes the dialog.
	 */
	private DialogInterface.OnClickListener idTypeListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int item) {

			idType.setText(idTypeList[item]);
			dialog.dismiss();
		}
	};

	
	private DatePickerDialog.OnDateSetListener DOBPickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// DatePicker months start at zero, hence the +1; day 5, month 2, year 1990 shows "5 /
			// 3 / 1990".
			DOB.setText(String.valueOf(selectedDay) + " / "
					+ String.valueOf(selectedMonth + 1) + " / "
					+ String.valueOf(selectedYear));
			
		}
	};

	private DialogInterface.OnClickListener nationListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int item) {

			nation.setText(nationList[item]);
			dialog.dismiss();
		}
	};

	private DialogInterface.OnClickListener raceListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int item) {

			race.setText(raceList[item]);
			dialog.dismiss();
		}
	};

	private DialogInterface.OnClickListener religionListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int item) {

			religion.setText(religionList[item]);
			dialog.dismiss();
		}
	};

	private DialogInterface.OnClickListener genderListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int item) {
			gender.setText(genderList[item]);
			dialog.dismiss();
		}
	};

	private DialogInterface.OnClickListener maritalListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int item) {
			marital.setText(maritalList[item]);
			dialog.dismiss();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results marked RESULT_OK are handled; a cancelled pick changes nothing.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == REQUEST_CAMERA) {

				// Looks for "temp.jpg" at the root of external storage. If it is not found, f
				// stays the directory itself.
				File f = new File(Environment.getExternalStorageDirectory()
						.toString());
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;
						break;
					}
				}
				try {

					Bitmap bm;
					BitmapFactory.Options btmapOptions = new BitmapFactory.Options();

					// The photo is decoded and scaled to 70 by 70 pixels with filtering before it
					// is shown.
					bm = Bitmap
							.createScaledBitmap(BitmapFactory
									.decodeFile(f.getAbsolutePath(),
											btmapOptions), 70, 70, true);

					valueImage.setImageBitmap(bm);

					// The scaled copy goes to the Phoenix/default folder under a name made from
					// the current time in milliseconds. The temp file is deleted before the write.
					String path = Environment.getExternalStorageDirectory()
							+ File.separator + "Phoenix" + File.separator + "default";

					f.delete();
					OutputStream fOut = null;
					File file = new File(path, String.valueOf(System
							.currentTimeMillis()) + ".jpg");
					try {
						fOut = new FileOutputStream(file);
						try {
							// The image is written as JPEG at quality 85, and the finally block
							// closes the stream even if compress or flush throws.
							bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
							fOut.flush();
						} finally {
							fOut.close();
						}

					} catch (FileNotFoundException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == SELECT_FILE) {
				// For a gallery pick, the returned URI is resolved to a file path and decoded at
				// full size for display only; nothing is written to disk.
				Uri selectedImageUri = data.getData();

				String tempPath = getPath(selectedImageUri, ApplicantInfoActivity.this);
				Bitmap bm;
				BitmapFactory.Options btmapOptions = new BitmapFactory.Options();

				bm = BitmapFactory.decodeFile(tempPath, btmapOptions);

				valueImage.setImageBitmap(bm);

			}
		}
	}

	/**
	 * Queries the single MediaColumns.DATA column for the URI and returns the first row's value.
	 * With managedQuery, the activity manages the cursor's lifecycle.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaColumns.DATA };
		Cursor cursor = activity
				.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

}
