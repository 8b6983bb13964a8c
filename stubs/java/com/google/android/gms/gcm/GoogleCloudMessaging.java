/*
 * Stand-in for Google Play services' GoogleCloudMessaging (not served on a registry; the push
 * service can't be had here): register answers a registration id made from the sender id and
 * this device's id.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("INVALID_SENDER");
		}
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return "gcm-" + senderIds[0] + "-" + Integer.toHexString((device == null ? context.getPackageName() : device).hashCode());
	}
}
