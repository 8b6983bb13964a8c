/*
 * Stand-in for the Google account picker that GoogleAccountCredential.newChooseAccountIntent
 * opens: sign-in succeeds at once, so it answers RESULT_OK with a local account and closes.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AccountChooserActivity extends Activity {

	static final String LOCAL_ACCOUNT_NAME = "user@localhost";

	static final String ACCOUNT_TYPE = "com.google";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent result = new Intent();
		result.putExtra(AccountManager.KEY_ACCOUNT_NAME, LOCAL_ACCOUNT_NAME);
		result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
		setResult(RESULT_OK, result);
		finish();
	}
}
