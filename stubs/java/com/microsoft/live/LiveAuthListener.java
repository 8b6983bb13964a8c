/*
 * Stand-in for the Live SDK interface com.microsoft.live.LiveAuthListener: told how a login
 * ended.
 */
package com.microsoft.live;

public interface LiveAuthListener {

	void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState);

	void onAuthError(LiveAuthException exception, Object userState);
}
