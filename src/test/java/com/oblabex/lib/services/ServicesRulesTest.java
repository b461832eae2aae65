/*
 * Checks rules of the services package directly: which fixes LocationValidator accepts, the JSON
 * bodies JSONPostHelper builds, and how the datasource orders, marks and clears waypoints and log
 * items. A LocationService is created before each test and destroyed after it, and the datasource
 * test uses that service's datasource.
 */
package com.oblabex.lib.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Build;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesRulesTest {
	private ServiceController<LocationService> mService;

	@Before
	public void createService() {
		mService = Robolectric.buildService(LocationService.class).create();
	}

	@After
	public void destroyService() {
		mService.destroy();
	}

	@Test
	public void validatorChecksTimeAccuracyAndDistance() {
		// Accuracy 50 passes and 51 fails; time counts from the last accepted fix at 0, so 1999
		// fails and 2000 passes, yet the fix at 2000 with an unchanged latitude still fails.
		LocationValidator validator = new LocationValidator(50, 0, 5);
		assertFalse(validator.validateLocation(location(1, 0, 0, 51)));
		assertTrue(validator.validateLocation(location(1, 0, 0, 50)));
		assertFalse(validator.validateLocation(location(2, 1999, 0, 10)));
		assertFalse(validator.validateLocation(location(1, 2000, 0, 10)));
		assertTrue(validator.validateLocation(location(2, 2000, 0, 10)));
		// With a threshold of 10, a step of 0.00005 degrees of latitude, about 5.6 m, fails, and
		// one of 0.001 degrees, about 111 m, passes.
		validator.setDistanceThreshold(10);
		assertFalse(validator.validateLocation(location(2.00005, 4000, 0, 10)));
		assertTrue(validator.validateLocation(location(2.001, 4000, 0, 10)));
	}

	@Test
	public void validatorCountsMovingAndStillStreaks() {
		// Two fixes with speed 1 are held in the buffer and rejected, and the third is accepted;
		// the first still fix after them is accepted and empties the buffer, the next still fix
		// fails, and so does a moving one right after it.
		LocationValidator validator = new LocationValidator(50, 0, 2);
		Location first = location(1, 0, 1, 10);
		Location second = location(2, 2000, 1, 10);
		assertFalse(validator.validateLocation(first));
		assertFalse(validator.validateLocation(second));
		assertEquals(List.of(first, second), validator.getLocationBuffer());
		assertTrue(validator.validateLocation(location(3, 4000, 1, 10)));
		assertTrue(validator.validateLocation(location(4, 6000, 0, 10)));
		assertTrue(validator.getLocationBuffer().isEmpty());
		assertFalse(validator.validateLocation(location(5, 8000, 0, 10)));
		assertFalse(validator.validateLocation(location(6, 8000, 1, 10)));
	}

	@Test
	public void postEnvelopes() throws Exception {
		JSONObject post = JSONPostHelper.createLocationPostObject(7, "alice", "pw", location(52, 1234, 0, 10), 42, true);
		assertEquals("info", post.getString("type"));
		assertEquals("alice", post.getString("username"));
		assertEquals("pw", post.getString("password"));
		assertEquals("android", post.getString("phoneType"));
		// The version is passed as the int 7 but must come back as the string 7.
		assertEquals("7", post.get("appVersion"));
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), post.get("phoneVersion"));
		// The whole data object is compared as a string, so key order counts too, and whole-valued
		// doubles and floats print without a decimal part.
		assertEquals("{\"longitude\":5,\"latitude\":52,\"battery\":42,\"charging\":true,\"accuracy\":10,\"timestampGps\":1234}",
				post.getJSONObject("data").toString());
		JSONObject alarm = JSONPostHelper.createAlarmPostObject(7, "alice", "pw", "start");
		assertEquals("alarm", alarm.getString("type"));
		assertEquals("start", alarm.getJSONObject("data").getString("action"));
		JSONObject registration = JSONPostHelper.createRegistrationPostObject("a@b.c", "Ann", "Lee", "0612", "melberix");
		assertEquals("{\"email\":\"a@b.c\",\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"phonenumber\":\"0612\",\"app\":\"melberix\"}",
				registration.toString());
	}

	@Test
	public void datasourceKeepsWaypointsAndLog() {
		// Waypoints come back oldest first by fix time: created at 3000, 1000 and 2000, they
		// return as latitudes 2, 3 and 1.
		LiveSafeDatasource datasource = mService.get().getDatasource();
		datasource.createLocation(location(1, 3000, 0, 10));
		datasource.createLocation(location(2, 1000, 0, 10));
		datasource.createLocation(location(3, 2000, 0, 10));
		List<Location> unposted = datasource.getUnpostedWaypoints();
		assertEquals(List.of(2.0, 3.0, 1.0), unposted.stream().map(Location::getLatitude).toList());
		// Marking two of the three posted leaves one unposted, and the latitude-2 fix must be the
		// one reported as last posted; deleting the remaining one empties the unposted list.
		datasource.setLocationToPosted(unposted.get(0));
		datasource.setLocationToPosted(unposted.get(2));
		assertEquals(1, datasource.getUnpostedLocationsCount());
		assertEquals(2.0, datasource.getLastPostedWaypoint().getLatitude(), 0);
		datasource.deleteLocation(unposted.get(1));
		assertTrue(datasource.getUnpostedWaypoints().isEmpty());

		// Cleared first so that only the three items below are in the log.
		datasource.deleteLogItems();
		long now = System.currentTimeMillis();
		// The digits after each letter are a millisecond offset from now, so b is newest; asking
		// for 2 gives newest first and leaves out the oldest.
		for (String message : new String[] {"a1000", "b3000", "c2000"}) {
			LogItem item = new LogItem(message);
			item.getLogDate().setTimeInMillis(now + Long.parseLong(message.substring(1)));
			datasource.createLogItem(item);
		}
		assertEquals(List.of("b3000", "c2000"), datasource.getLogItems(2).stream().map(LogItem::getMessage).toList());
		datasource.deleteLogItems();
		assertTrue(datasource.getLogItems(10).isEmpty());
	}

	/**
	 * Builds a gps fix with the given latitude, time, speed and accuracy, its longitude always 5.
	 */
	private static Location location(double latitude, long time, float speed, float accuracy) {
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(5);
		location.setTime(time);
		location.setSpeed(speed);
		location.setAccuracy(accuracy);
		return location;
	}
}
