/*
 * Attaches images for three documents to the shared GreenCardRenewal: academic and trade take
 * several files, NIOSH takes one. A tap on a label passes its request code to showPictureOption.
 * That method opens CustomGalleryActivity directly on devices without a camera and otherwise lets
 * the user choose camera or gallery. For the camera, tempRequestCode records which document the
 * shot is for and createImageFile sets mCurrentPhotoPath; both survive recreation through
 * onSaveInstanceState and are read in onActivityResult. Gallery results replace a document's
 * files, while camera shots add to them. Each thumbnail shows the last file of its document, and
 * next saves the renewal and opens BranchActivity.
 */
package my.gov.pridanex.view.greencardstatus.renew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.libs.luminous.pick.CustomGalleryActivity;
import my.gov.pridanex.view.utils.DialogUtils;

public class DocumentUploadActivity extends NavActivity {

	private GreenCardRenewal gcr;
	/**
	 * imageSize is the thumbnail edge in pixels. tempRequestCode holds the document code for a
	 * pending camera shot, because the camera result only comes back as REQUEST_TAKE_PHOTO.
	 */
	private int imageSize, tempRequestCode;

	private TextView academic, niosh, trade;
	private ImageView academicImage, nioshImage, tradeImage;

	/**
	 * Codes 1 to 3 name a document for gallery results and for tempRequestCode. Code 4 marks a
	 * camera result only.
	 */
	private final int REQUEST_CODE_ACADEMIC = 1;
	private final int REQUEST_CODE_NIOSH = 2;
	private final int REQUEST_CODE_TRADE = 3;
	private final int REQUEST_TAKE_PHOTO = 4;

	/**
	 * Absolute path of the file the camera was told to write into, set by createImageFile.
	 */
	String mCurrentPhotoPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_green_card_renewal_document_upload);
		// A camera shot taken while this activity was recreated still finds its file and document.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
			tempRequestCode = savedInstanceState.getInt("tempRequestCode");
		}
		
		GlobalObject g = (GlobalObject) getApplication();
		gcr = g.getGreenCard();
		// getDimension returns pixels, so 64dp on a screen with density 2 gives 128 pixel
		// thumbnails.
		imageSize = (int) getResources().getDimension(R.dimen.sixtyFourDp);

		final ImageView nextbtn = (ImageView) findViewById(R.id.nextButton);
		nextbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gcr.save(getApplicationContext());
				Intent i = new Intent(getApplicationContext(), BranchActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
		academic = (TextView) findViewById(R.id.valueTranscript);
		niosh = (TextView) findViewById(R.id.valueNIOS);
		trade = (TextView) findViewById(R.id.valueTrade);

		academicImage = (ImageView) findViewById(R.id.imageView3);
		nioshImage = (ImageView) findViewById(R.id.imageView4);
		tradeImage = (ImageView) findViewById(R.id.imageView8);

		academic.setOnClickListener(pickImageListener);
		niosh.setOnClickListener(pickImageListener);
		trade.setOnClickListener(pickImageListener);

		setData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
		outState.putInt("tempRequestCode", tempRequestCode);
	}

	private void setData(){
		// Restores thumbnails for files already attached, using the last file of each list.
		if(gcr.academicFiles != null && gcr.academicFiles.size() > 0){
			File lastFile = gcr.academicFiles.get(gcr.academicFiles.size() - 1);
			Picasso.with(getApplicationContext()).load(lastFile).centerCrop().resize(imageSize, imageSize).into(academicImage);
		}
		
		if(gcr.nioshFile != null){
			Picasso.with(getApplicationContext()).load(gcr.nioshFile).centerCrop().resize(imageSize, imageSize).into(nioshImage);
		}

		if(gcr.tradeFiles != null && gcr.tradeFiles.size() > 0){
			File lastFile = gcr.tradeFiles.get(gcr.tradeFiles.size() - 1);
			Picasso.with(getApplicationContext()).load(lastFile).centerCrop().resize(imageSize, imageSize).into(tradeImage);
		}
	}
	
	/**
	 * Opens the system chooser for any image content, with the result coming back under the given
	 * request code.
	 */
	private void pickImage(int requestCode){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo counts only if the camera actually wrote the file at mCurrentPhotoPath. It is
		// then filed under the document saved in tempRequestCode.
		if(requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK){
			File file = new File(mCurrentPhotoPath);
			if(file.exists()){
				if(tempRequestCode == REQUEST_CODE_ACADEMIC){
					if(gcr.academicFiles == null){
						gcr.academicFiles = new ArrayList<File>();
					}
					gcr.academicFiles.add(file);
					Picasso.with(getApplicationContext()).load(gcr.academicFiles.get(gcr.academicFiles.size() -1)).centerCrop().resize(imageSize, imageSize).into(academicImage);
				}else if(tempRequestCode == REQUEST_CODE_NIOSH){
					gcr.setNioshFile(file);
					Picasso.with(getApplicationContext()).load(file).centerCrop().resize(imageSize, imageSize).into(nioshImage);
				}else if(tempRequestCode == REQUEST_CODE_TRADE){
					if(gcr.tradeFiles == null){
						gcr.tradeFiles = new ArrayList<File>();
					}
					gcr.tradeFiles.add(file);
					Picasso.with(getApplicationContext()).load(gcr.tradeFiles.get(gcr.tradeFiles.size() -1)).centerCrop().resize(imageSize, imageSize).into(tradeImage);
				}
			}else{
				DialogUtils.quickAlert("Error", "Failed to retrieve the picture from the camera", this);
			}

		}
		else if(requestCode == REQUEST_CODE_ACADEMIC && resultCode == RESULT_OK){
			String[] allPath = data.getStringArrayExtra("all_path");
			List<File> files = convertToFiles(allPath);
			if(files != null && files.size() > 0){
				gcr.academicFiles = files;
				Picasso.with(getApplicationContext()).load(gcr.academicFiles.get(gcr.academicFiles.size() -1)).centerCrop().resize(imageSize, imageSize).into(academicImage);
			}else{
				gcr.academicFiles = null;
				academicImage.setImageResource(-1);
			}
		}
		else if(requestCode == REQUEST_CODE_NIOSH && resultCode == RESULT_OK){
			// The single picker returns one path. A missing or nonexistent path clears the NIOSH
			// file.
			String singlePath = data.getStringExtra("single_path");
			if(!TextUtils.isEmpty(singlePath)){
				File file = new File(singlePath);
				if(file.exists()){
					gcr.setNioshFile(file);
					Picasso.with(getApplicationContext()).load(file).centerCrop().resize(imageSize, imageSize).into(nioshImage);
					// The return skips the reset below.
					return;
				}else{
					DialogUtils.quickAlert("", "Error: The file does not exist", this);
				}
			}
			gcr.nioshFile = null;
			nioshImage.setImageResource(-1);
		}
		else if(requestCode == REQUEST_CODE_TRADE && resultCode == RESULT_OK){
			String[] allPath = data.getStringArrayExtra("all_path");
			List<File> files = convertToFiles(allPath);
			if(files != null && files.size() > 0){
				gcr.tradeFiles = files;
				Picasso.with(getApplicationContext()).load(gcr.tradeFiles.get(gcr.tradeFiles.size() -1)).centerCrop().resize(imageSize, imageSize).into(tradeImage);
			}else{
				gcr.tradeFiles = null;
				tradeImage.setImageResource(-1);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns null for no paths. Paths whose file does not exist are dropped, so an empty list can
	 * come back. Callers treat null and empty alike.
	 */
	private List<File> convertToFiles(String[] allPath){
		List<File> files = null;
		if(allPath != null && allPath.length >= 1){
			files = new ArrayList<File>();
			for(int i = 0 ; i < allPath.length ; i++){
				Log.i("DocumentUploadActivity", Integer.toString(i) + ": " + allPath[i]);
				File file = new File(allPath[i]);
				if(file.exists()){
					files.add(file);
				}
			}
		}
		return files;
	}

	/**
	 * The current paths go in as selectedPaths so the gallery can show them already selected.
	 */
	private void startPickMultiple(int requestCode, ArrayList<String> fileList){
		Intent i = new Intent(this, CustomGalleryActivity.class);
		i.setAction("luminous.ACTION_MULTIPLE_PICK");
		if(fileList != null){
			i.putExtra("selectedPaths", fileList);
		}
		startActivityForResult(i, requestCode);
	}

	private void startPickSingle(int requestCode){
		Intent i = new Intent(this, CustomGalleryActivity.class);
		i.setAction("luminous.ACTION_PICK");
		startActivityForResult(i, requestCode);
	}

	private void showPictureOption(final boolean isPickSingle, final int requestCode){
		showPictureOption(isPickSingle, requestCode, null);
	}

	@SuppressLint("NewApi")
	private void showPictureOption(final boolean isPickSingle, final int requestCode, final ArrayList<String> fileList){
		// Without a camera there is nothing to choose, so the matching gallery picker opens at
		// once.
		if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
			if(isPickSingle){
				startPickSingle(requestCode);
			}
			else{
				startPickMultiple(requestCode, fileList);
			}
		}else{
			AlertDialog.Builder builder;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			} else {
				builder = new AlertDialog.Builder(this);
			}

			final String[] options = {"Take Photo", "Choose From Gallery"};
			builder.setItems(options, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Option 1 is "Choose From Gallery"; every other index, meaning "Take Photo",
					// starts the camera.
					if(which == 1){
						if(isPickSingle){
							startPickSingle(requestCode);
						}
						else{
							startPickMultiple(requestCode, fileList);
						}
					}else{
						// This must be set before the camera starts, since onActivityResult reads
						// it to know which document the shot belongs to.
						tempRequestCode = requestCode;
						dispatchTakePictureIntent();
					}
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
	
	private void dispatchTakePictureIntent(){
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no camera app to handle the intent, nothing happens and no dialog is shown.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				DialogUtils.quickAlert("Error", "Failed to create image file!", this);
			}
			if (photoFile != null) {
				// EXTRA_OUTPUT makes the camera write the full image into photoFile rather than
				// return a small bitmap.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			}
		}
	}
	
	private File createImageFile() throws IOException {
		// File.createTempFile adds its own unique part to the prefix, so two shots in the same
		// second still get different files.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		// Records the path for onActivityResult and for onSaveInstanceState.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}
	
	private View.OnClickListener pickImageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener is shared by the three labels, so the tapped view's id picks the
			// document and whether one or several files are allowed.
			if(v.getId() == academic.getId()){
				showPictureOption(false, REQUEST_CODE_ACADEMIC, gcr.getArrayListAcademic());
			}else if(v.getId() == niosh.getId()){
				showPictureOption(true, REQUEST_CODE_NIOSH);
			}else if(v.getId() == trade.getId()){
				showPictureOption(false, REQUEST_CODE_TRADE, gcr.getArrayListTrade());
			}
		}
	};
}
