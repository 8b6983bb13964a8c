/*
 * Stand-in for the Dropbox Core SDK interface com.dropbox.client2.session.Session: sign-in
 * succeeds at once; an upload copies the file into a local folder that stands for that cloud.
 */
package com.dropbox.client2.session;

import java.io.File;

public interface Session {

	/**
	 * How much of the user's Dropbox the app may reach; here only its own app folder.
	 */
	enum AccessType {
		APP_FOLDER
	}

	/**
	 * True once the session holds an access token.
	 */
	boolean isLinked();

	/**
	 * Stand-in only: the local folder that stands for the Dropbox, or null when none is known yet.
	 */
	File getLocalFolder();
}
