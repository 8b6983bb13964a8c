/*
 * Stand-in for the Dropbox Core SDK class com.dropbox.client2.session.TokenPair: a key and its
 * secret.
 */
package com.dropbox.client2.session;

public class TokenPair {

	public final String key;

	public final String secret;

	public TokenPair(String key, String secret) {
		if (key == null || secret == null) {
			throw new IllegalArgumentException("Key and secret must not be null.");
		}
		this.key = key;
		this.secret = secret;
	}
}
