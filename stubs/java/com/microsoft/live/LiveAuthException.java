/*
 * Stand-in for the Live SDK class com.microsoft.live.LiveAuthException: why a login failed. The
 * stand-in's login always succeeds, so only the app's listener names it.
 */
package com.microsoft.live;

public class LiveAuthException extends Exception {

	private static final long serialVersionUID = 1L;

	LiveAuthException(String message) {
		super(message);
	}
}
