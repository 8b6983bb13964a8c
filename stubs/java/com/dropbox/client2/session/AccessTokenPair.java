/*
 * Stand-in for the Dropbox Core SDK class com.dropbox.client2.session.AccessTokenPair: the token
 * a completed login hands out.
 */
package com.dropbox.client2.session;

public class AccessTokenPair extends TokenPair {

	public AccessTokenPair(String key, String secret) {
		super(key, secret);
	}
}
