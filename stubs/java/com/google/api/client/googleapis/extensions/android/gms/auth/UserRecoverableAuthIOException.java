/*
 * Stand-in for the Google API client class
 * com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException: an
 * auth failure the user can mend on the screen its intent opens. The stand-in's sign-in always
 * succeeds, so only the app's catch names it.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {

	private static final long serialVersionUID = 1L;

	private final Intent intent;

	public UserRecoverableAuthIOException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	public Intent getIntent() {
		return new Intent(intent);
	}
}
