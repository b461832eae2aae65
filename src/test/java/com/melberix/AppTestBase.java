/*
 * Harness shared by the app tests. launch builds LauncherActivity, creates the service from the
 * intent the launcher sent, and steps the main looper until the launcher is finishing, then starts
 * the activity it asked for. Every activity controller started here is recorded so that stopApp
 * can tear them down, and the service is destroyed only while an instance is live. The helpers
 * click views, send back presses, advance the looper clock and deliver GPS fixes, idling the main
 * looper afterwards so posted work has run before the next assertion.
 */
package com.melberix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.melberix.backend.BackendStandIn;
import com.oblabex.lib.services.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would: the launcher starts, the LocationService it asks for is built,
 * and each activity it opens is started in turn. The backend stand-in answers the requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String USER = "alice";
	static final String PASSWORD = "wonderland";

	/**
	 * Filled by start in launch order, and walked by stopApp to pause, stop and destroy each
	 * controller.
	 */
	private final List<ActivityController<?>> mActivities = new ArrayList<>();
	private ServiceController<LocationService> mService;

	@Before
	public void startBackend() {
		BackendStandIn.start(app().getString(R.string.preference_serveraddress_defaultvalue));
		// Runs before every test, so what BackendStandIn reports as received belongs to the
		// current test.
		BackendStandIn.clear();
	}

	@After
	public void stopApp() {
		for (ActivityController<?> activity : mActivities) {
			activity.pause().stop().destroy();
		}
		// The guard skips teardown when no instance is live, because mService is set only by
		// launch.
		if (LocationService.isServiceActive()) {
			mService.destroy();
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void saveAccount(String username, String password) {
		PreferenceManager.getDefaultSharedPreferences(app()).edit()
				.putString(app().getString(R.string.preference_username_key), username)
				.putString(app().getString(R.string.preference_password_key), password).commit();
	}

	/**
	 * Starts LauncherActivity and the service it asks for, and returns the screen it opens.
	 */
	Activity launch() {
		LauncherActivity launcher = start(new Intent(app(), LauncherActivity.class));
		// Only create is called: the launcher's wait is met once the service's onCreate has run.
		mService = Robolectric.buildService(LocationService.class, shadowOf(app()).getNextStartedService()).create();
		// Each poll moves the looper clock 100 ms and runs due tasks, while waitFor sleeps between
		// polls so background threads can progress.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return launcher.isFinishing();
		});
		return next(launcher);
	}

	/** Signs in with the test account and shows the Home screen. */
	MainActivity launchMain() {
		saveAccount(USER, PASSWORD);
		MainActivity main = (MainActivity) launch();
		click(main, R.id.buttonHome);
		return main;
	}

	/** Starts the activity that the given one asked for. */
	Activity next(Activity from) {
		// Takes the intent off the shadow's queue, so each started activity is consumed once.
		return start(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T start(Intent intent) {
		try {
			// The unchecked cast trusts the intent's class to match T; a mismatch only shows where
			// the caller uses the result.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			mActivities.add(controller);
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			// Rethrown as an assertion failure, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void click(View view, int id) {
		view.findViewById(id).performClick();
		idle();
	}

	static void back(Activity activity) {
		// A full back press needs both the down and the up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static void idle() {
		// Runs every task due now without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long seconds) {
		// Moves the simulated clock forward, running every task that falls due, including delayed
		// ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Lets background work (network, the service wait thread) finish, running what it posts. */
	static void waitFor(BooleanSupplier condition) {
		// At most 1000 rounds of a 10 ms sleep followed by an idle, which runs what background
		// threads posted to main. The check then fails with "timed out".
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static ShadowLocationManager gps() {
		return shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
	}

	static boolean gpsRequested() {
		// True while any GPS request is registered with the shadow location manager.
		return !gps().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty();
	}

	/** Delivers a GPS fix to whoever asked for one. */
	static Location fix(double latitude, double longitude, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(10);
		location.setTime(time);
		gps().simulateLocation(location);
		// Idles so that listeners called back on the main looper have run before the caller
		// asserts.
		idle();
		return location;
	}
}
