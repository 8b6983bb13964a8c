/*
 * Stand-in for the Google Maps Android API class MarkerOptions: it keeps what it is given and
 * draws no map. It holds the position and title of a marker to add; each setter returns the same
 * object so calls can be chained.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng position;

	private String title;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
