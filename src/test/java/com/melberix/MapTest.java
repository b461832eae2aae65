/*
 * Opens the map screen and reads what the map view draws to check that the camera follows network
 * and GPS fixes, that a GPS fix also moves the marker, and that zoom level and map type survive
 * leaving and reopening the screen.
 */
package com.melberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.oblabex.lib.services.LocationService;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Legacy graphics mode keeps Robolectric's canvas shadow recording draw calls, which shown() reads
 * back as text events.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MapTest extends AppTestBase {

	@Test
	public void mapFollowsFixesAndKeepsTypeAndZoom() {
		MainActivity main = launchMain();
		click(main, R.id.buttonMap);
		// Before any fix the default camera and marker position is drawn, and opening the map
		// makes exactly one network request limited to a single update.
		assertEquals("camera 52.56430, 5.31738  zoom 6.0  marker 52.56430, 5.31738", shown());
		assertEquals(1, gps().getLocationRequests(LocationManager.NETWORK_PROVIDER).stream()
				.filter(request -> request.getMaxUpdates() == 1).count());

		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		network.setLatitude(51.5);
		network.setLongitude(4.5);
		gps().simulateLocation(network);
		idle();
		// Only the camera is checked after the network fix; after the GPS fix the marker must
		// match as well.
		assertTrue(shown().startsWith("camera 51.50000, 4.50000"));
		fix(52.1, 5.2, System.currentTimeMillis());
		assertTrue(shown().matches("camera 52.10000, 5.20000 .* marker 52.10000, 5.20000"));
		// Waits until the service holds the GPS fix, because the reopened map below must come back
		// on it.
		waitFor(() -> LocationService.getInstance().getLastKnowLocation() != null);

		click(main, R.id.buttonHome);
		click(main, R.id.buttonMap);
		assertTrue(shown().matches("camera 52.10000, 5.20000 .* marker 52.10000, 5.20000"));
		// Zooming in one level must be saved at once under the map zoom preference key.
		float zoom = map().getCameraPosition().zoom + 1;
		map().moveCamera(CameraUpdateFactory.newLatLngZoom(map().getCameraPosition().target, zoom));
		assertEquals(zoom, PreferenceManager.getDefaultSharedPreferences(main)
				.getFloat(main.getString(R.string.preference_mapzoomlevel_key), 0), 0);

		// The first Button inside the map view toggles between normal and satellite type, and the
		// chosen type must persist across reopening.
		button(mapView()).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map().getMapType());
		click(main, R.id.buttonHome);
		click(main, R.id.buttonMap);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map().getMapType());
		button(mapView()).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
	}

	private static GoogleMap map() {
		return MainMapFragment.getInstance().getMap();
	}

	private static View mapView() {
		return MainMapFragment.getInstance().getView();
	}

	/**
	 * Depth-first search for the first Button in the view tree, giving null when there is none.
	 */
	private static Button button(View view) {
		if (view instanceof Button) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button button = button(((ViewGroup) view).getChildAt(i));
			if (button != null) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Draws the map view onto a blank canvas and returns the first text drawn, the line that holds
	 * camera, zoom and marker.
	 */
	private static String shown() {
		Canvas canvas = new Canvas();
		mapView().draw(canvas);
		return shadowOf(canvas).getDrawnTextEvent(0).text;
	}
}
