package my.gov.pridanex;

import android.content.Context;

/**
 * The push registration of this device, kept in the preferences.
 */
public class GcmUtils {

	public static final String SENDER_ID = "104958621033";

	private static final String PREFS = "gcm";
	private static final String KEY_REG_ID = "registration_id";

	/**
	 * The stored registration id, or "" when the device has not registered yet.
	 */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, "");
	}

	public static void storeRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REG_ID, regId).commit();
	}
}
