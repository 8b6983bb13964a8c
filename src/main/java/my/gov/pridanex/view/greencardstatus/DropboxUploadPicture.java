package my.gov.pridanex.view.greencardstatus;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Uploads one picture into a Dropbox folder, overwriting a file of the same name, with a progress
 * dialog. The outcome is shown as a Toast: the Dropbox path on success, the error otherwise.
 */
public class DropboxUploadPicture extends AsyncTask<Void, Long, Boolean> {

	private final Context mContext;

	private final DropboxAPI<?> mApi;

	private final String mPath;

	private final File mFile;

	private final ProgressDialog mDialog;

	private String mUploadedPath;

	private String mErrorMsg;

	/**
	 * dropboxPath is the folder, ending with "/". file may be null when the picture could not be
	 * saved; the task then only reports that.
	 */
	public DropboxUploadPicture(Context context, DropboxAPI<?> api, String dropboxPath, File file) {
		mContext = context;
		mApi = api;
		mPath = dropboxPath;
		mFile = file;

		mDialog = new ProgressDialog(context);
		mDialog.setMessage("Uploading to Dropbox");
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setMax(100);
		mDialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (mFile == null) {
			mErrorMsg = "The picture could not be saved";
			return false;
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(mFile);
			final long length = mFile.length();

			DropboxAPI.Entry entry = mApi.putFileOverwrite(mPath + mFile.getName(), fis, length, new ProgressListener() {
				@Override
				public void onProgress(long bytes, long total) {
					publishProgress(bytes);
				}
			});

			mUploadedPath = entry.path;
			return true;
		} catch (FileNotFoundException e) {
			mErrorMsg = "The picture could not be read";
		} catch (DropboxException e) {
			mErrorMsg = e.getMessage();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					// nothing left to do with the stream
				}
			}
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		long length = mFile.length();
		if (length > 0) {
			mDialog.setProgress((int) (100 * progress[0] / length));
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mDialog.dismiss();

		if (result) {
			Toast.makeText(mContext, "Photo uploaded: " + mUploadedPath, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "Upload failed: " + mErrorMsg, Toast.LENGTH_LONG).show();
		}
	}
}
