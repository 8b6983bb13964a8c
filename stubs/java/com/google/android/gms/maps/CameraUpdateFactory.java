/*
 * Stand-in for the Google Maps Android API class CameraUpdateFactory: it keeps what it is given
 * and draws no map. It makes the CameraUpdate objects a GoogleMap takes.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
