/*
 * Stand-in for the Dropbox Core SDK class com.dropbox.client2.android.AndroidAuthSession: sign-in
 * succeeds at once; an upload copies the file into a local folder that stands for that cloud
 * (the app's external files folder "dropbox", standing for the app's Dropbox folder).
 */
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.util.UUID;

public class AndroidAuthSession implements Session {

	/**
	 * The token of the last login, until finishAuthentication takes it. Static, because the login
	 * outlives the session that started it, as it does with the real login screen.
	 */
	private static AccessTokenPair pendingToken;

	/**
	 * The application, known from the first login of the process; it owns the local folder.
	 */
	private static Context appContext;

	private final AppKeyPair appKeyPair;

	private AccessTokenPair accessTokenPair;

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
		this(appKeyPair, type, null);
	}

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type, AccessTokenPair accessTokenPair) {
		if (appKeyPair == null || type == null) {
			throw new IllegalArgumentException("App key pair and access type must not be null.");
		}
		this.appKeyPair = appKeyPair;
		this.accessTokenPair = accessTokenPair;
	}

	/**
	 * The login succeeds at once with a new token. The login screen is still opened, and closes
	 * by itself, so the calling screen pauses and resumes as it would with the real login.
	 */
	public void startAuthentication(Context context) {
		appContext = context.getApplicationContext();
		pendingToken = new AccessTokenPair(appKeyPair.key + "-" + UUID.randomUUID(), UUID.randomUUID().toString());

		Intent intent = new Intent(context, AuthActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public boolean authenticationSuccessful() {
		return pendingToken != null;
	}

	public void finishAuthentication() throws IllegalStateException {
		if (pendingToken == null) {
			throw new IllegalStateException("No login has succeeded.");
		}
		accessTokenPair = pendingToken;
		pendingToken = null;
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	@Override
	public boolean isLinked() {
		return accessTokenPair != null;
	}

	@Override
	public File getLocalFolder() {
		if (appContext == null) {
			return null;
		}
		File folder = appContext.getExternalFilesDir("dropbox");
		if (folder == null) {
			folder = new File(appContext.getFilesDir(), "dropbox");
		}
		folder.mkdirs();
		return folder;
	}
}
