package my.gov.pridanex.view.greencardstatus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session.AccessType;

/**
 * Holds the Dropbox session of one screen. The access token of a completed login is kept in the
 * app's preferences, and init builds the session with it when there is one.
 */
public class DropboxCidb {

	static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";

	static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

	/**
	 * Uploads go to the app's own folder, not the whole Dropbox.
	 */
	static final AccessType ACCESS_TYPE = AccessType.APP_FOLDER;

	private static final String ACCOUNT_PREFS_NAME = "dropbox_prefs";

	private static final String ACCESS_KEY_NAME = "ACCESS_KEY";

	private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";

	private final Activity activity;

	private DropboxAPI<AndroidAuthSession> dropbox;

	private boolean loggedIn = false;

	public DropboxCidb(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Must run before getDropbox.
	 */
	public void init() {
		dropbox = new DropboxAPI<AndroidAuthSession>(buildSession());
	}

	public DropboxAPI<AndroidAuthSession> getDropbox() {
		return dropbox;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * Keeps the access token of a completed login for the next session.
	 */
	public void storeKeys(String key, String secret) {
		SharedPreferences prefs = activity.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(ACCESS_KEY_NAME, key);
		edit.putString(ACCESS_SECRET_NAME, secret);
		edit.commit();
	}

	private AndroidAuthSession buildSession() {
		AppKeyPair appKeyPair = new AppKeyPair(APP_KEY, APP_SECRET);

		SharedPreferences prefs = activity.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		String key = prefs.getString(ACCESS_KEY_NAME, null);
		String secret = prefs.getString(ACCESS_SECRET_NAME, null);

		if (key != null && secret != null) {
			return new AndroidAuthSession(appKeyPair, ACCESS_TYPE, new AccessTokenPair(key, secret));
		}
		return new AndroidAuthSession(appKeyPair, ACCESS_TYPE);
	}
}
