/*
 * Stand-in for the Live SDK class com.microsoft.live.LiveAuthClient: sign-in succeeds at once,
 * and the listener hears of it before login returns.
 */
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;

public class LiveAuthClient {

	private final Context applicationContext;

	public LiveAuthClient(Context context, String clientId) {
		if (context == null || clientId == null) {
			throw new NullPointerException("context and clientId must not be null");
		}
		this.applicationContext = context.getApplicationContext();
	}

	public void login(Activity activity, Iterable<String> scopes, LiveAuthListener listener) {
		if (listener == null) {
			throw new NullPointerException("listener must not be null");
		}
		listener.onAuthComplete(LiveStatus.CONNECTED, new LiveConnectSession(this, scopes), null);
	}

	Context getApplicationContext() {
		return applicationContext;
	}
}
