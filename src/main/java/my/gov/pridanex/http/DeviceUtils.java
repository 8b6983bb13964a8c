package my.gov.pridanex.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Facts about this device that requests send or screens check.
 */
public class DeviceUtils {

	private static final String PREFS = "device";
	private static final String KEY_UDID = "udid";

	/**
	 * The id this installation sends as "udid": made once and kept in the preferences.
	 */
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String udid = prefs.getString(KEY_UDID, null);
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_UDID, udid).commit();
		}
		return udid;
	}

	/**
	 * Whether the device can dial a number.
	 */
	public static boolean checkTelephony(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
}
