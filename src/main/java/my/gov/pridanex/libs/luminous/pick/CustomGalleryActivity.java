package my.gov.pridanex.libs.luminous.pick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import my.gov.pridanex.R;

/**
 * Picture picker over the images on the device. Action.ACTION_PICK returns the tapped picture as
 * "single_path". Action.ACTION_MULTIPLE_PICK lets the user tick several pictures and returns their
 * paths as the String[] "all_path" when Done is pressed. Paths given in "selectedPaths" start
 * ticked. Back cancels without a result.
 */
public class CustomGalleryActivity extends Activity {

	private GridView gridGallery;

	private GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_main);

		// Anything other than the multiple pick action is treated as a single pick.
		boolean isMultiplePick = Action.ACTION_MULTIPLE_PICK.equals(getIntent().getAction());

		TextView title = (TextView) findViewById(R.id.galleryTitle);
		Button btnGalleryOk = (Button) findViewById(R.id.btnGalleryOk);

		gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setEmptyView(findViewById(R.id.imgNoMedia));

		adapter = new GalleryAdapter(this, isMultiplePick);
		adapter.addAll(getGalleryPhotos(getIntent().getStringArrayListExtra("selectedPaths")));
		gridGallery.setAdapter(adapter);

		if (isMultiplePick) {
			title.setText("Select Pictures");
			gridGallery.setOnItemClickListener(multipleClickListener);
			btnGalleryOk.setOnClickListener(okClickListener);
		} else {
			title.setText("Select a Picture");
			gridGallery.setOnItemClickListener(singleClickListener);
			btnGalleryOk.setVisibility(View.GONE);
		}
	}

	private AdapterView.OnItemClickListener singleClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent data = new Intent().putExtra("single_path", adapter.getItem(position).sdcardPath);
			setResult(RESULT_OK, data);
			finish();
		}
	};

	private AdapterView.OnItemClickListener multipleClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.changeSelection(position);
		}
	};

	/**
	 * Returns every ticked path in grid order; with none ticked the array is empty.
	 */
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ArrayList<CustomGallery> selected = adapter.getSelected();

			String[] allPath = new String[selected.size()];
			for (int i = 0; i < allPath.length; i++) {
				allPath[i] = selected.get(i).sdcardPath;
			}

			Intent data = new Intent().putExtra("all_path", allPath);
			setResult(RESULT_OK, data);
			finish();
		}
	};

	/**
	 * Lists the images the media store knows, newest first. Pictures chosen earlier that the
	 * store does not list (a camera shot not yet scanned, say) are put in front, still ticked, so
	 * Done does not drop them.
	 */
	private ArrayList<CustomGallery> getGalleryPhotos(List<String> selectedPaths) {
		ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();

		HashSet<String> selected = new HashSet<String>();
		if (selectedPaths != null) {
			selected.addAll(selectedPaths);
		}
		HashSet<String> listed = new HashSet<String>();

		final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		final String orderBy = MediaStore.Images.Media._ID + " DESC";

		Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, orderBy);

		if (imagecursor != null) {
			try {
				int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
				while (imagecursor.moveToNext()) {
					String path = imagecursor.getString(dataColumnIndex);
					if (path == null || !listed.add(path)) {
						continue;
					}

					CustomGallery item = new CustomGallery();
					item.sdcardPath = path;
					item.isSeleted = selected.contains(path);
					galleryList.add(item);
				}
			} finally {
				imagecursor.close();
			}
		}

		if (selectedPaths != null) {
			int front = 0;
			for (String path : selectedPaths) {
				if (path != null && !listed.contains(path) && new File(path).exists()) {
					listed.add(path);

					CustomGallery item = new CustomGallery();
					item.sdcardPath = path;
					item.isSeleted = true;
					galleryList.add(front++, item);
				}
			}
		}

		return galleryList;
	}
}
