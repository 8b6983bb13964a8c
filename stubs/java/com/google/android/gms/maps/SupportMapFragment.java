/*
 * Stand-in for the Google Maps Android API class SupportMapFragment: it keeps what it is given and
 * draws no map. The fragment shows a plain view where the map would be and hands out one GoogleMap,
 * which keeps the markers and the camera the app gives it.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A plain grey area stands where the map tiles would be drawn.
		View view = new View(getActivity());
		view.setBackgroundColor(Color.LTGRAY);
		return view;
	}

	/**
	 * The map is ready once the fragment has its view; before that there is none, as with the real
	 * fragment, and callers try again later.
	 */
	public final GoogleMap getMap() {
		return getView() != null ? map : null;
	}
}
