/*
 * Stand-in for the Google API client class
 * com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential: sign-in
 * succeeds at once. The account picker is AccountChooserActivity, which answers with a local
 * account straight away, and the token is made on the spot for the chosen account and scope.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.Collection;
import java.util.UUID;

public class GoogleAccountCredential implements HttpRequestInitializer {

	private final Context context;

	private final String scope;

	private String accountName;

	GoogleAccountCredential(Context context, String scope) {
		this.context = context;
		this.scope = scope;
	}

	public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
		if (scopes == null || scopes.isEmpty()) {
			throw new IllegalArgumentException("At least one scope is needed");
		}
		StringBuilder scope = new StringBuilder("oauth2:");
		for (String s : scopes) {
			scope.append(' ').append(s);
		}
		return new GoogleAccountCredential(context, scope.toString());
	}

	/**
	 * Opens the account picker; its result carries AccountManager.KEY_ACCOUNT_NAME.
	 */
	public Intent newChooseAccountIntent() {
		return new Intent(context, AccountChooserActivity.class);
	}

	public GoogleAccountCredential setSelectedAccountName(String accountName) {
		this.accountName = accountName;
		return this;
	}

	public Context getContext() {
		return context;
	}

	public String getToken() throws IOException {
		if (accountName == null) {
			throw new IOException("No Google account is chosen");
		}
		return UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes("UTF-8")).toString();
	}

	@Override
	public void initialize(HttpRequest request) throws IOException {
		request.getHeaders().setAuthorization("Bearer " + getToken());
	}
}
