/*
 * Stand-in for the Google Drive API class com.google.api.services.drive.model.File: the metadata
 * of a file in the Drive stand-in.
 */
package com.google.api.services.drive.model;

public class File {

	private String title;

	private String mimeType;

	public String getTitle() {
		return title;
	}

	public File setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getMimeType() {
		return mimeType;
	}

	public File setMimeType(String mimeType) {
		this.mimeType = mimeType;
		return this;
	}
}
