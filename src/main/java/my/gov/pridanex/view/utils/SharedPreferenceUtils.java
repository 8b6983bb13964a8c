/*
 * Reads and writes string values in one private preferences file named by PREFNAME, shared by all
 * callers.
 */
package my.gov.pridanex.view.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

	private final static String PREFNAME = "CIDBAndroid";

	public static String getStringValue(Activity activity, String key) {
		SharedPreferences settings = activity.getSharedPreferences(PREFNAME,
				Context.MODE_PRIVATE);

		// Returns null when no value is stored under the key.
		return settings.getString(key, null);
	}

	public static void storeStringValue(Activity activity, String key,
			String value) {
		SharedPreferences settings = activity.getSharedPreferences(PREFNAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and its success flag is ignored.
		editor.commit();
	}
}
