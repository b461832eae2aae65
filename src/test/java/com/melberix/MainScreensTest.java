/*
 * Drives MainActivity through the helpers of AppTestBase, pressing menu and action buttons and
 * then checking which fragment fills fragmentContainer, which toasts appear and what the
 * LocationService singleton holds. Menu checks pair the fragment class with the pressed icon of
 * its button, and back presses walk sub-screens up to their parent and then to home. Settings
 * tests map each spinner row to a service value and back, and one recreates the service to show
 * the choices are stored. Further tests cover the log list limit and clearing, and the send-status
 * dialog closing on its positive button.
 */
package com.melberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;

import com.oblabex.lib.services.LocationService;
import com.oblabex.lib.services.LogItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class MainScreensTest extends AppTestBase {

	/**
	 * Whatever fragment occupies fragmentContainer now; its class tells the tests which screen is
	 * showing.
	 */
	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	/**
	 * Checks the screen and its menu button together: the button background must have been created
	 * from the given pressed drawable, as Robolectric's drawable shadow records it.
	 */
	private static void assertScreen(MainActivity main, Class<?> type, int button, int pressedIcon) {
		assertEquals(type, screen(main).getClass());
		assertEquals(pressedIcon, shadowOf(main.findViewById(button).getBackground()).getCreatedFromResId());
	}

	/**
	 * About and Log are sub-screens of Actions and Settings, so only their fragment class is
	 * checked; each back press goes one level up, and a back press on Home finishes the activity.
	 */
	@Test
	public void menuBarShowsScreensAndBackGoesTowardsHome() {
		MainActivity main = launchMain();
		assertScreen(main, HomeFragment.class, R.id.buttonHome, R.drawable.button_home_pressed);

		click(main, R.id.buttonMap);
		assertScreen(main, MainMapFragment.class, R.id.buttonMap, R.drawable.button_map_pressed);
		back(main);
		assertScreen(main, HomeFragment.class, R.id.buttonHome, R.drawable.button_home_pressed);

		click(main, R.id.buttonActions);
		assertScreen(main, ActionsFragment.class, R.id.buttonActions, R.drawable.button_actions_pressed);
		click(main, R.id.buttonAbout);
		assertEquals(AboutFragment.class, screen(main).getClass());
		back(main);
		assertEquals(ActionsFragment.class, screen(main).getClass());
		back(main);
		assertEquals(HomeFragment.class, screen(main).getClass());

		click(main, R.id.buttonSettings);
		assertScreen(main, SettingsFragment.class, R.id.buttonSettings, R.drawable.button_settings_pressed);
		click(main, R.id.buttonLog);
		assertEquals(LogFragment.class, screen(main).getClass());
		back(main);
		assertEquals(SettingsFragment.class, screen(main).getClass());
		back(main);
		assertEquals(HomeFragment.class, screen(main).getClass());

		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void actionsSendAlertAndLocationNow() {
		MainActivity main = launchMain();
		click(main, R.id.buttonActions);
		LocationService service = LocationService.getInstance();

		// The first press arms the alarm trigger; a second press while it is still armed must only
		// show the already-active toast.
		click(main, R.id.buttonSendAlert);
		assertTrue(service.getAlarmController().getAlarmTriggered());
		click(main, R.id.buttonSendAlert);
		assertEquals(main.getString(R.string.message_alarmalreadyactive), ShadowToast.getTextOfLatestToast());
		// Disarmed here so the pending trigger does not run on into the send-now steps below.
		service.getAlarmController().cancelAlarmTrigger();

		// Once a fix has arrived no GPS request is pending, so the request seen after Send Now
		// comes from that button.
		fix(52.1, 5.1, 1000);
		assertFalse(gpsRequested());
		click(main, R.id.buttonSendNow);
		assertTrue(gpsRequested());
		assertEquals(main.getString(R.string.message_locationsendnow), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * With the demo/demo account, Send Now must neither request a location nor show any toast.
	 */
	@Test
	public void sendNowInDemoModeRequestsNothing() {
		saveAccount("demo", "demo");
		MainActivity main = (MainActivity) launch();
		click(main, R.id.buttonActions);

		click(main, R.id.buttonSendNow);
		assertFalse(gpsRequested());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/**
	 * Exit must finish the activity and also stop LocationService, which Robolectric records as
	 * the next stopped service.
	 */
	@Test
	public void exitStopsService() {
		MainActivity main = launchMain();
		click(main, R.id.buttonActions);
		click(main, R.id.buttonExit);

		assertTrue(main.isFinishing());
		assertEquals(LocationService.class.getName(),
				shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void logoutBlanksAccountStopsTimerAndOpensLogin() {
		MainActivity main = launchMain();
		click(main, R.id.buttonActions);
		click(main, R.id.buttonLogout);

		// The username must be an empty string rather than missing, since a removed key would
		// return the null default given here.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(app())
				.getString(app().getString(R.string.preference_username_key), null));
		assertTrue(next(main) instanceof LoginActivity);
		// Even with a fix in place, two full intervals pass without a GPS request, so logging out
		// stopped the location timer.
		fix(52.1, 5.1, 1000);
		idleFor(LocationService.getInstance().getInterval() * 2);
		assertFalse(gpsRequested());
	}

	/**
	 * Values set on the service before the screen opens choose the spinner rows: 900 is row 3 of
	 * the interval table, 7200 row 6, a skip of 4 row 3, 2 SMS row 1, and no sound with vibration
	 * row 2 of the confirmation table.
	 */
	@Test
	public void settingsShowAndKeepServiceValues() {
		MainActivity main = launchMain();
		LocationService service = LocationService.getInstance();
		service.setLocalInterval(900);
		service.setRoamingInterval(7200);
		service.setSkipNoMovement(4);
		service.setMaxNumberOfSMS(2);
		service.setAlarmSound(false);
		service.setAlarmVibrate(true);
		click(main, R.id.buttonSettings);

		assertEquals(3, spinner(main, R.id.spinnerLocalInterval).getSelectedItemPosition());
		assertEquals(6, spinner(main, R.id.spinnerRoamingInterval).getSelectedItemPosition());
		assertEquals(3, spinner(main, R.id.spinnerSkipNoMovement).getSelectedItemPosition());
		assertEquals(1, spinner(main, R.id.spinnerMaxSMSMessages).getSelectedItemPosition());
		assertEquals(2, spinner(main, R.id.spinnerAlertConfirmation).getSelectedItemPosition());

		// Interval row 9 is 86400, SMS row 4 gives 5, and confirmation row 1 means sound without
		// vibration.
		select(main, R.id.spinnerLocalInterval, 9);
		select(main, R.id.spinnerMaxSMSMessages, 4);
		select(main, R.id.spinnerAlertConfirmation, 1);
		// The old instance is destroyed and a new one created, so the values asserted below can
		// only come from what the settings screen stored.
		service.onDestroy();
		ServiceController<LocationService> restarted = Robolectric.buildService(LocationService.class).create();
		assertEquals(86400, restarted.get().getInterval());
		assertEquals(5, restarted.get().getMaxNumberOfSMS());
		assertTrue(restarted.get().useAlarmSound());
		assertFalse(restarted.get().useAlarmVibrate());
		restarted.destroy();
	}

	/**
	 * Walks every row of each spinner: both interval spinners share one table, skip-no-movement is
	 * the row plus one, and confirmation rows 0 to 3 mean neither, sound, vibrate and both.
	 */
	@Test
	public void settingsTablesMatchTheSpinnerRows() {
		MainActivity main = launchMain();
		LocationService service = LocationService.getInstance();
		click(main, R.id.buttonSettings);
		int[] intervals = {60, 300, 600, 900, 1800, 3600, 7200, 14400, 28800, 86400};
		for (int position = 0; position < intervals.length; position++) {
			select(main, R.id.spinnerLocalInterval, position);
			select(main, R.id.spinnerRoamingInterval, position);
			assertEquals(intervals[position], service.getInterval());
			assertEquals(intervals[position], service.getRoamingInterval());
		}
		for (int position = 0; position < 5; position++) {
			select(main, R.id.spinnerSkipNoMovement, position);
			assertEquals(position + 1, service.getSkipNoMovement());
		}
		boolean[][] soundAndVibrate = {{false, false}, {true, false}, {false, true}, {true, true}};
		for (int position = 0; position < 4; position++) {
			select(main, R.id.spinnerAlertConfirmation, position);
			assertEquals(soundAndVibrate[position][0], service.useAlarmSound());
			assertEquals(soundAndVibrate[position][1], service.useAlarmVibrate());
			// Reopening Settings must show the spinner on the row just chosen, a round trip
			// through the stored value.
			click(main, R.id.buttonSettings);
			assertEquals(position, spinner(main, R.id.spinnerAlertConfirmation).getSelectedItemPosition());
		}
	}

	private static Spinner spinner(MainActivity main, int id) {
		return (Spinner) main.findViewById(id);
	}

	/**
	 * Spinner selection callbacks arrive through the main looper, so idle() runs them before the
	 * test reads the service.
	 */
	private static void select(MainActivity main, int id, int position) {
		spinner(main, id).setSelection(position);
		idle();
	}

	@Test
	public void logShowsNewestItemsUpToLimitAndClears() {
		MainActivity main = launchMain();
		Calendar time = Calendar.getInstance();
		// Thirty items, each an hour after the last, make item 29 the newest; the list shows 10 by
		// default, newest first, and limit row 1 raises it to 25.
		for (int i = 0; i < 30; i++) {
			time.add(Calendar.HOUR, 1);
			LogItem item = new LogItem("item " + i);
			item.setLogDate((Calendar) time.clone());
			LocationService.getInstance().getDatasource().createLogItem(item);
		}
		click(main, R.id.buttonSettings);
		click(main, R.id.buttonLog);
		ListView list = (ListView) main.findViewById(R.id.listViewLogs);

		assertEquals(10, list.getAdapter().getCount());
		assertEquals("item 29", ((LogItem) list.getAdapter().getItem(0)).getMessage());
		select(main, R.id.spinnerLogItemsLimit, 1);
		list = (ListView) main.findViewById(R.id.listViewLogs);
		assertEquals(25, list.getAdapter().getCount());

		// The list reference from before clearing is kept, so clearing must empty that adapter,
		// and the datasource must return nothing even when asked for up to 100 items.
		click(main, R.id.buttonClearLog);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(LocationService.getInstance().getDatasource().getLogItems(100).isEmpty());
	}

	@Test
	public void sendStatusDialogOpensAndClosesOnPositiveButton() {
		MainActivity main = launchMain();
		click(main, R.id.buttonActions);
		// The dialog is built straight from the fragment, then shown and idled, because an
		// AlertDialog has no buttons until it has been shown.
		AlertDialog dialog = (AlertDialog) ((ActionsFragment) screen(main)).createSendStatusDialog();
		dialog.show();
		idle();

		assertNotNull(dialog.findViewById(R.id.editTextStatus));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}
}
