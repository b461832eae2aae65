package com.oblabex.lib.services;

import android.location.Location;

/**
 * Events of LocationService that the app shows to the user.
 */
public interface LocationServiceCallback {
	/**
	 * The service skips these calls while no callback is set, and holds at most one callback.
	 */
	public void newLocation(Location loc);
	public void GPSModuleOff();
	public void onLocationUploadFailed();
	public void onLocationDetectionFailed();
}
