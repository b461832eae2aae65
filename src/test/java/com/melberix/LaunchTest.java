/*
 * Checks where launch leads with no account, a saved account and the demo account. It also checks
 * that the service is wired with an alarm controller and a foreground notification, with demo mode
 * off except for the demo account. Finally it checks that back on the login screen finishes that
 * screen and asks to stop LocationService.
 */
package com.melberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.oblabex.lib.services.LocationService;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

	@Test
	public void launchWithoutAccountWiresServiceAndOpensLogin() {
		Activity next = launch();

		assertTrue(next instanceof LoginActivity);
		LocationService service = LocationService.getInstance();
		assertNotNull(service.getAlarmController());
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		assertFalse(service.getDemoModeActive());
	}

	@Test
	public void launchWithSavedAccountOpensMain() {
		saveAccount(USER, PASSWORD);
		assertTrue(launch() instanceof MainActivity);
		assertFalse(LocationService.getInstance().getDemoModeActive());
	}

	@Test
	public void launchWithDemoAccountTurnsDemoModeOn() {
		saveAccount("demo", "demo");
		assertTrue(launch() instanceof MainActivity);
		assertTrue(LocationService.getInstance().getDemoModeActive());
	}

	@Test
	public void backOnLoginStopsServiceAndLeaves() {
		Activity login = launch();
		back(login);

		assertTrue(login.isFinishing());
		// Read from the shadow's record of stop requests, not from the service being destroyed.
		assertEquals(LocationService.class.getName(),
				shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}
}
