/*
 * Stand-in for the Live SDK class com.microsoft.live.LiveConnectSession: the signed-in session a
 * successful login hands to the app.
 */
package com.microsoft.live;

import java.util.ArrayList;
import java.util.List;

public class LiveConnectSession {

	private final LiveAuthClient authClient;

	private final List<String> scopes = new ArrayList<String>();

	LiveConnectSession(LiveAuthClient authClient, Iterable<String> scopes) {
		this.authClient = authClient;
		if (scopes != null) {
			for (String scope : scopes) {
				this.scopes.add(scope);
			}
		}
	}

	LiveAuthClient getAuthClient() {
		return authClient;
	}

	boolean hasScope(String scope) {
		return scopes.contains(scope);
	}
}
