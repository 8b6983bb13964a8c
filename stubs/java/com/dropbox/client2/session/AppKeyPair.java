/*
 * Stand-in for the Dropbox Core SDK class com.dropbox.client2.session.AppKeyPair: the key and
 * secret of the app.
 */
package com.dropbox.client2.session;

public class AppKeyPair extends TokenPair {

	public AppKeyPair(String key, String secret) {
		super(key, secret);
	}
}
