/*
 * Stand-in for the Google Drive API (v2) class com.google.api.services.drive.Drive: sign-in
 * succeeds at once; an upload copies the file into a local folder that stands for that cloud (the
 * app's external files folder "googledrive"). The request is still built and signed through the
 * real google-http-client, so an upload without a chosen account fails as it would.
 */
package com.google.api.services.drive;

import android.content.Context;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Drive {

	private static final String UPLOAD_URL = "https://www.googleapis.com/upload/drive/v2/files";

	private final HttpTransport transport;

	private final HttpRequestInitializer httpRequestInitializer;

	Drive(HttpTransport transport, HttpRequestInitializer httpRequestInitializer) {
		this.transport = transport;
		this.httpRequestInitializer = httpRequestInitializer;
	}

	public Files files() {
		return new Files();
	}

	public class Files {

		/**
		 * A new file with the metadata content and the bytes of mediaContent.
		 */
		public Insert insert(com.google.api.services.drive.model.File content, AbstractInputStreamContent mediaContent) {
			return new Insert(content, mediaContent);
		}

		public class Insert {

			private final com.google.api.services.drive.model.File content;

			private final AbstractInputStreamContent mediaContent;

			Insert(com.google.api.services.drive.model.File content, AbstractInputStreamContent mediaContent) {
				this.content = content;
				this.mediaContent = mediaContent;
			}

			/**
			 * Drive keeps files of the same title side by side, so the local copy of a taken
			 * title is stored as "title (n).ext"; the returned metadata keeps the title asked for.
			 */
			public com.google.api.services.drive.model.File execute() throws IOException {
				// Building the request runs the credential, which fails without a chosen account.
				transport.createRequestFactory(httpRequestInitializer).buildPostRequest(new GenericUrl(UPLOAD_URL),
						mediaContent);

				java.io.File folder = getFolder();
				String title = content.getTitle() != null ? content.getTitle() : "Untitled";
				java.io.File target = new java.io.File(folder, title);
				for (int n = 1; target.exists(); n++) {
					int dot = title.lastIndexOf('.');
					String name = dot > 0 ? title.substring(0, dot) : title;
					String ext = dot > 0 ? title.substring(dot) : "";
					target = new java.io.File(folder, name + " (" + n + ")" + ext);
				}

				InputStream in = mediaContent.getInputStream();
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
					in.close();
				}

				return new com.google.api.services.drive.model.File().setTitle(title).setMimeType(
						content.getMimeType() != null ? content.getMimeType() : mediaContent.getType());
			}
		}
	}

	private java.io.File getFolder() throws IOException {
		if (!(httpRequestInitializer instanceof GoogleAccountCredential)) {
			throw new IOException("Drive needs a GoogleAccountCredential");
		}
		Context context = ((GoogleAccountCredential) httpRequestInitializer).getContext();
		java.io.File folder = context.getExternalFilesDir("googledrive");
		if (folder == null) {
			folder = new java.io.File(context.getFilesDir(), "googledrive");
		}
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot make the folder " + folder);
		}
		return folder;
	}

	public static final class Builder {

		private final HttpTransport transport;

		private final HttpRequestInitializer httpRequestInitializer;

		public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
			if (transport == null || jsonFactory == null) {
				throw new NullPointerException("transport and jsonFactory must not be null");
			}
			this.transport = transport;
			this.httpRequestInitializer = httpRequestInitializer;
		}

		public Drive build() {
			return new Drive(transport, httpRequestInitializer);
		}
	}
}
