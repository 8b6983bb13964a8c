/*
 * Stand-in for the Dropbox Core SDK login screen com.dropbox.client2.android.AuthActivity: the
 * login has already succeeded (AndroidAuthSession.startAuthentication), so it closes at once and
 * the screen that opened it resumes to finish the login.
 */
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
