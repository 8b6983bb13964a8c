/*
 * Stand-in for the Google Maps Android API class CameraUpdate: it keeps what it is given and draws
 * no map. An update holds the point the camera moves to and the zoom level.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;

	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
