/*
 * Stand-in for the Live SDK class com.microsoft.live.LiveOperationException: why an operation of
 * the OneDrive stand-in failed.
 */
package com.microsoft.live;

public class LiveOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	LiveOperationException(String message) {
		super(message);
	}
}
