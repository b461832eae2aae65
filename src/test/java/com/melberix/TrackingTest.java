/*
 * Launches the app and feeds it fixes and time to check the tracking cycle: a fix is stored and
 * uploaded with battery state, leaving nothing unposted, and the next GPS request falls due after
 * the interval for the current state. Roaming and the SOS alarm change that interval. Failures are
 * counted in a notification that shows the time of the latest one, and a disabled GPS provider
 * leads to the location settings screen.
 */
package com.melberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melberix.backend.BackendStandIn;
import com.oblabex.lib.services.LocationService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TrackingTest extends AppTestBase {

	@Test
	public void fixesAtLocalIntervalAreStoredAndUploadedWithBattery() throws Exception {
		// Sticky battery broadcast with level 21 of scale 50, which the upload must report as 42,
		// plus a charging status.
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21)
				.putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		launchMain();
		assertTrue(gpsRequested());
		fix(52.1, 5.1, 10_000);
		waitFor(() -> service().getDatasource().getUnpostedLocationsCount() == 0 && service().getLastKnowLocation() != null);

		assertEquals(52.1, service().getLastKnowLocation().getLatitude(), 0);
		// The first body received on the data endpoint is this fix, sent with type info.
		JSONObject post = BackendStandIn.received("data").get(0);
		assertEquals("info", post.getString("type"));
		assertEquals(52.1, post.getJSONObject("data").getDouble("latitude"), 0);
		assertEquals(42, post.getJSONObject("data").getInt("battery"));
		assertTrue(post.getJSONObject("data").getBoolean("charging"));
		// No request after 299 and one after a single further step put the next request exactly at
		// the 300 mark.
		idleFor(299);
		assertFalse(gpsRequested());
		idleFor(1);
		assertTrue(gpsRequested());
		// A second fix at the same spot must be rejected and logged by the service.
		fix(52.1, 5.1, 400_000);
		assertTrue(service().getDatasource().getLogItems(10).stream().anyMatch(item -> item.getMessage().equals("location rejected")));
	}

	@Test
	public void intervalFollowsRoamingAndAlarm() {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
		MainActivity main = launchMain();
		fix(52.1, 5.1, 10_000);
		// While roaming the next request falls due at 3600 instead of 300.
		idleFor(3599);
		assertFalse(gpsRequested());
		idleFor(1);
		assertTrue(gpsRequested());

		click(main, R.id.buttonSOS);
		idleFor(5);
		fix(52.2, 5.2, 20_000);
		// After SOS, the 24-plus-1 split puts the next request exactly 25 after the fix.
		idleFor(24);
		assertFalse(gpsRequested());
		idleFor(1);
		assertTrue(gpsRequested());
	}

	@Test
	public void failuresAreCountedAndShowTheLatestTime() throws Exception {
		// With a wrong password every upload fails, and no fix before the 300 mark counts as one
		// failed detection.
		saveAccount(USER, "wrong");
		launch();
		idleFor(300);
		assertEquals("Failed detections: 1, failed uploads: 0, last at " + format(service().getFailedLocationDetectionDate()), failureText());
		// The shown time has one-second resolution, so sleeping just over a second makes each
		// later failure show a time different from the one before.
		Thread.sleep(1100);
		fix(52.1, 5.1, 10_000);
		waitFor(() -> service().getFailedUploads() == 1);
		assertEquals("Failed detections: 1, failed uploads: 1, last at " + format(service().getFailedLocationUploadDate()), failureText());
		Thread.sleep(1100);
		idleFor(600);
		assertEquals("Failed detections: 2, failed uploads: 1, last at " + format(service().getFailedLocationDetectionDate()), failureText());
	}

	/**
	 * With the GPS provider off at launch, the location settings dialog appears and its positive
	 * button starts the system location source settings screen.
	 */
	@Test
	public void gpsOffOpensLocationSettingsDialog() {
		gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = launchMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialog_locationsettings_title), shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	private static LocationService service() {
		return LocationService.getInstance();
	}

	/**
	 * The notification text must use this same pattern for its time.
	 */
	private static String format(Calendar date) {
		return new SimpleDateFormat("HH:mm:ss dd-MM-yyyy", Locale.getDefault()).format(date.getTime());
	}

	/**
	 * Reads the text of the notification posted under the failed-upload ID, which carries both
	 * counters and the latest time.
	 */
	private static String failureText() {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(service().getNoficationFailedUploadID());
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
