/*
 * Tests two timers on Robolectric's main looper by advancing its clock in whole seconds: the alarm
 * controller's five-second countdown with its start and stop hooks, and LiveTimer's repeating
 * callback. Each hook call appends to mHooks, so the assertions check the exact order and number
 * of calls.
 */
package com.oblabex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import com.oblabex.lib.livetimer.LiveTimer;
import com.oblabex.lib.livetimer.LiveTimerActivationDialog;
import com.oblabex.lib.services.AlarmControler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {
	/**
	 * Hook calls in order; JUnit makes a new test instance per test, so each test starts with an
	 * empty list.
	 */
	private final List<String> mHooks = new ArrayList<>();

	@Test
	public void alarmCountsDownFiveSecondsUnlessCancelledAndStopsOnce() {
		AlarmControler alarm = new AlarmControler() {
			@Override
			public void countdownUpdate() {
				mHooks.add(String.valueOf(getSecondsTillAlarm()));
			}

			@Override
			public void alarmTriggerCancel() {
				mHooks.add("cancel");
			}

			@Override
			public void alarmStarted() {
				mHooks.add("start");
			}

			@Override
			public void alarmStoped() {
				mHooks.add("stop");
			}
		};
		// Two seconds give countdown updates 4 and 3; the second cancel adds nothing, and a new
		// trigger counts from 4 again.
		alarm.triggerAlarm();
		idleFor(2);
		alarm.cancelAlarmTrigger();
		alarm.cancelAlarmTrigger();
		alarm.triggerAlarm();
		idleFor(4);
		assertEquals(List.of("4", "3", "cancel", "4", "3", "2", "1"), mHooks);
		// The fifth second ends the countdown and starts the alarm; a repeated stop reports only
		// once, and the manual start adds one start that ten more seconds leave unchanged.
		idleFor(1);
		alarm.stopAlarm();
		alarm.stopAlarm();
		alarm.startAlarm();
		idleFor(10);
		assertEquals(List.of("4", "3", "cancel", "4", "3", "2", "1", "start", "stop", "start"), mHooks);
	}

	@Test
	public void liveTimerFiresEachIntervalAndCountsAfreshWhenRestarted() {
		LiveTimer timer = new LiveTimer();
		timer.setListener(() -> mHooks.add("ask"));
		// With a 3-second interval, 8 seconds fire at 3 and 6, so two calls.
		timer.setIntervalInSeconds(3);
		timer.startLiveTimer();
		idleFor(2);
		assertEquals(0, mHooks.size());
		idleFor(6);
		assertEquals(2, mHooks.size());
		timer.stopLiveTimer();
		idleFor(10);
		assertFalse(timer.isActive());
		assertEquals(2, mHooks.size());
		// After a restart the first call comes 3 seconds later rather than on the old schedule,
		// and stopping then starting at once resets it as well.
		timer.startLiveTimer();
		idleFor(2);
		assertEquals(2, mHooks.size());
		idleFor(1);
		assertEquals(3, mHooks.size());
		timer.stopLiveTimer();
		timer.startLiveTimer();
		idleFor(2);
		assertEquals(3, mHooks.size());
		idleFor(1);
		assertEquals(4, mHooks.size());
	}

	@Test
	public void activationDialogTurnsEachPositionIntoItsInterval() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Spinner rows 0 to 5 of the activation dialog map to these intervals in seconds.
		int[] seconds = {300, 600, 900, 1800, 3600, 7200};
		for (int position = 0; position < seconds.length; position++) {
			LiveTimer timer = new LiveTimer();
			timer.setListener(() -> mHooks.add("ask"));
			LiveTimerActivationDialog dialog = new LiveTimerActivationDialog(activity, android.R.style.Theme_Holo_Dialog, timer);
			dialog.show();
			((Spinner) dialog.findViewById(R.id.spinnerLiveTimerInterval)).setSelection(position);
			dialog.findViewById(R.id.buttonSetTimer).performClick();
			assertFalse(dialog.isShowing());
			idleFor(seconds[position] - 1);
			// mHooks is shared across passes, so the count just before firing equals the row;
			// stopping each timer keeps it from firing during later passes.
			assertEquals(position, mHooks.size());
			idleFor(1);
			assertEquals(position + 1, mHooks.size());
			timer.stopLiveTimer();
		}
	}

	/**
	 * Advances the main looper's clock and runs each task that falls due.
	 */
	private static void idleFor(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
