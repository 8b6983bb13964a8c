/*
 * Stand-in for the Google Maps Android API class LatLng: it keeps what it is given and draws no
 * map. A point in degrees; the latitude is held to -90..90 and the longitude wrapped into
 * -180..180, so every value names a point on the globe.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;

	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
		if (-180.0 <= longitude && longitude < 180.0) {
			this.longitude = longitude;
		} else {
			this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		}
	}
}
