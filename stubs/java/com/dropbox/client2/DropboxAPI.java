/*
 * Stand-in for the Dropbox Core SDK class com.dropbox.client2.DropboxAPI: sign-in succeeds at
 * once; an upload copies the file into a local folder that stands for that cloud.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<SESS_T extends Session> {

	/**
	 * What Dropbox says about a stored file: its path in the Dropbox, starting with "/".
	 */
	public static class Entry {
		public String path;
	}

	protected final SESS_T session;

	public DropboxAPI(SESS_T session) {
		if (session == null) {
			throw new IllegalArgumentException("Session must not be null.");
		}
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	/**
	 * Stores length bytes of is at path, replacing a file already there. The listener, if any,
	 * hears the bytes written so far.
	 */
	public Entry putFileOverwrite(String path, InputStream is, long length, ProgressListener listener)
			throws DropboxException {
		if (!session.isLinked()) {
			throw new DropboxException("Not linked to a Dropbox account");
		}
		File root = session.getLocalFolder();
		if (root == null) {
			throw new DropboxException("No folder stands for Dropbox");
		}

		String relative = path;
		while (relative.startsWith("/")) {
			relative = relative.substring(1);
		}
		if (relative.length() == 0 || relative.endsWith("/")) {
			throw new DropboxException("Not a file path: " + path);
		}

		File target = new File(root, relative);
		target.getParentFile().mkdirs();

		OutputStream out = null;
		try {
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			long written = 0;
			int read;
			while (written < length && (read = is.read(buffer, 0, (int) Math.min(buffer.length, length - written))) != -1) {
				out.write(buffer, 0, read);
				written += read;
				if (listener != null) {
					listener.onProgress(written, length);
				}
			}
			if (written < length) {
				throw new DropboxException("The stream ended after " + written + " of " + length + " bytes");
			}
		} catch (IOException e) {
			throw new DropboxException(e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the copy has already succeeded or failed
				}
			}
		}

		Entry entry = new Entry();
		entry.path = "/" + relative;
		return entry;
	}
}
