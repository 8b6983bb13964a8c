package my.gov.pridanex.view.eventstraining;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import my.gov.pridanex.R;
import my.gov.pridanex.view.MainActivity;

/**
 * Shows the training place from the "greenCard" extra as a marker on a map.
 */
public class TrainingGreenCardMap extends FragmentActivity {

	private GoogleMap map;
	private GreenCard greenCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_green_card_map);
		greenCard = getIntent().getParcelableExtra("greenCard");
		setTitle(greenCard.place);
		setUpMapIfNeeded();
	}

	@Override
	protected void onResume() {
		// If the map was not available in onCreate, setup is tried again here. Once map is set,
		// this does nothing.
		super.onResume();
		setUpMapIfNeeded();
	}

	public void goBack(View v) {
		finish();
	}

	/**
	 * CLEAR_TOP brings an existing MainActivity to the front and removes the activities above it.
	 */
	public void goHome(View v) {
		startActivity(new Intent(getApplicationContext(), MainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	public static void startActivity(Activity activity, GreenCard greenCard) {
		Intent intent = new Intent(activity, TrainingGreenCardMap.class);
		intent.putExtra("greenCard", greenCard);
		activity.startActivity(intent);
	}

	/**
	 * This String overload is the one chosen for String arguments, so onCreate's call writes to
	 * pageTitleText when the layout has it.
	 */
	public void setTitle(String title) {
		View v = findViewById(R.id.pageTitleText);
		if (v != null) {
			((TextView) v).setText(title);
		}
	}

	/**
	 * Obtains the map from the {@link SupportMapFragment} if it has not been
	 * obtained yet, and sets it up once it is available. Called from both
	 * {@link #onCreate(Bundle)} and {@link #onResume()}.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (map == null) {
			// Try to obtain the map from the SupportMapFragment.
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (map != null) {
				setUpMap();
			}
		}
	}

	/**
	 * Adds a marker at the training place and moves the camera to it, if the
	 * place has coordinates. Only called when {@link #map} is not null.
	 */
	private void setUpMap() {
		// Same test as the detail screen: empty or "null" coordinates show no marker. Any other
		// value must be numeric text for parseDouble.
		if (TextUtils.isEmpty(greenCard.lat) || TextUtils.isEmpty(greenCard.lon)
				|| greenCard.lat.equalsIgnoreCase("null")
				|| greenCard.lon.equalsIgnoreCase("null")) {
			return;
		}
		double lat = Double.parseDouble(greenCard.lat);
		double lon = Double.parseDouble(greenCard.lon);
		map.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(
				greenCard.place));
		// Zoom 15 centres the camera on the marker.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,
				lon), 15));
	}
}
