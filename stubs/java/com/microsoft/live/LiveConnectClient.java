/*
 * Stand-in for the Live SDK class com.microsoft.live.LiveConnectClient: an upload copies the file
 * into a local folder that stands for OneDrive (the app's external files folder "onedrive"; the
 * path "me/skydrive" is its root), and the listener hears the result before uploadAsync returns.
 */
package com.microsoft.live;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LiveConnectClient {

	private static final String ROOT_PATH = "me/skydrive";

	private static final String UPDATE_SCOPE = "wl.skydrive_update";

	private final LiveConnectSession session;

	public LiveConnectClient(LiveConnectSession session) {
		if (session == null) {
			throw new NullPointerException("session must not be null");
		}
		this.session = session;
	}

	public LiveOperation uploadAsync(String path, String filename, File file, OverwriteOption overwrite,
			LiveUploadOperationListener listener, Object userState) {
		if (path == null || filename == null || file == null || listener == null) {
			throw new NullPointerException("path, filename, file and listener must not be null");
		}
		LiveOperation operation = new LiveOperation(path);

		if (!session.hasScope(UPDATE_SCOPE)) {
			listener.onUploadFailed(new LiveOperationException("The session may not write to OneDrive (" + UPDATE_SCOPE + ")"), operation);
			return operation;
		}

		InputStream in = null;
		OutputStream out = null;
		try {
			File folder = getFolder(path);
			File target = new File(folder, filename);
			// Rename keeps the file already there and stores this one as "name (n).ext".
			for (int n = 1; target.exists() && overwrite == OverwriteOption.Rename; n++) {
				int dot = filename.lastIndexOf('.');
				String name = dot > 0 ? filename.substring(0, dot) : filename;
				String ext = dot > 0 ? filename.substring(dot) : "";
				target = new File(folder, name + " (" + n + ")" + ext);
			}

			int total = (int) file.length();
			in = new FileInputStream(file);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int done = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				done += read;
				listener.onUploadProgress(total, Math.max(0, total - done), operation);
			}
		} catch (IOException e) {
			listener.onUploadFailed(new LiveOperationException(e.getMessage()), operation);
			return operation;
		} finally {
			close(in);
			close(out);
		}

		listener.onUploadCompleted(operation);
		return operation;
	}

	private File getFolder(String path) throws IOException {
		Context context = session.getAuthClient().getApplicationContext();
		File root = context.getExternalFilesDir("onedrive");
		if (root == null) {
			root = new File(context.getFilesDir(), "onedrive");
		}
		File folder = path.equals(ROOT_PATH) ? root : new File(root, path);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot make the folder " + path);
		}
		return folder;
	}

	private static void close(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// the copy has already succeeded or failed
			}
		}
	}
}
