/*
 * Stand-in for the Google Maps Android API class GoogleMap: it keeps what it is given and draws no
 * map. Markers added are kept in order and the last camera update is kept as the camera.
 */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	private CameraUpdate camera;

	GoogleMap() {
	}

	public final void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	/**
	 * With nothing drawn there is nothing to animate: the camera simply takes the update.
	 */
	public final void animateCamera(CameraUpdate update) {
		camera = update;
	}

	/**
	 * The markers added so far, oldest first (not part of the real API; lets a test read them).
	 */
	public List<MarkerOptions> getMarkers() {
		return Collections.unmodifiableList(markers);
	}
}
