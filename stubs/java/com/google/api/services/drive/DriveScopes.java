/*
 * Stand-in for the Google Drive API class com.google.api.services.drive.DriveScopes: the scope
 * names an app asks for.
 */
package com.google.api.services.drive;

public class DriveScopes {

	/**
	 * Full access to the user's Drive.
	 */
	public static final String DRIVE = "https://www.googleapis.com/auth/drive";
}
