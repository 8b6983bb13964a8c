/*
 * Reads the position once, in the constructor, taking the first enabled provider in order GPS then
 * network that has a last known fix. It registers no listener, so a later fix is seen only by a
 * new instance.
 */
package my.gov.pridanex.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known position, from GPS or else the network. Returning from the location
 * settings that showSettingsAlert opens arrives in onActivityResult with request code 1.
 */
public class LocationProvider {

	private final Activity activity;
	private Location location;

	public LocationProvider(Activity activity) {
		this.activity = activity;
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			// The null check makes GPS win; the network is asked only when GPS is off or has no
			// stored fix.
			if (location == null && manager.isProviderEnabled(provider)) {
				location = manager.getLastKnownLocation(provider);
			}
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		// Without a fix both coordinates are 0, so canGetLocation tells a real 0 apart from none.
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public void showSettingsAlert() {
		new AlertDialog.Builder(activity)
				.setTitle("Location")
				.setMessage("Your location is not available. Turn on location in the settings?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
