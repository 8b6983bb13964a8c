/*
 * Stand-in for the Live SDK class com.microsoft.live.LiveOperation: one request made through the
 * OneDrive stand-in.
 */
package com.microsoft.live;

public class LiveOperation {

	private final String path;

	LiveOperation(String path) {
		this.path = path;
	}

	/**
	 * The path the request was made to, such as "me/skydrive".
	 */
	public String getPath() {
		return path;
	}
}
