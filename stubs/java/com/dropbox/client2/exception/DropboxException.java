/*
 * Stand-in for the Dropbox Core SDK class com.dropbox.client2.exception.DropboxException: what a
 * failed call of the Dropbox stand-in throws.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	private static final long serialVersionUID = 1L;

	public DropboxException(String detailMessage) {
		super(detailMessage);
	}
}
