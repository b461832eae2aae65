/*
 * Drives the alarm features through the UI. The tests cover the SOS countdown and its cancel; a
 * started alarm with its call, GPS request and posted start and stop; demo mode, which neither
 * calls nor posts; and the live timer prompting at the chosen interval and raising the alarm when
 * left unanswered. App time moves only when a test advances the main looper, so each idleFor is a
 * step on the app's clocks. waitFor is used wherever a post runs on a background thread.
 */
package com.melberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.Spinner;

import com.melberix.backend.BackendStandIn;
import com.oblabex.lib.livetimer.LiveTimerDialog;
import com.oblabex.lib.services.LocationService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AlarmTest extends AppTestBase {

	@Test
	public void sosButtonCountsDownStartsAndStopsTheAlarm() {
		MainActivity main = launchMain();
		List<ShadowMediaPlayer> sound = soundOnVibrationOff();
		fix(52, 5, System.currentTimeMillis());
		Button sos = main.findViewById(R.id.buttonSOS);

		// The first press starts a countdown shown on the button, and the sound starts at once.
		click(main, R.id.buttonSOS);
		assertEquals("5", sos.getText());
		assertEquals(State.STARTED, sound.get(0).getState());
		idleFor(1);
		assertEquals("4", sos.getText());
		// A second press during the countdown cancels it and restores the button's label.
		click(main, R.id.buttonSOS);
		assertToast(R.string.message_alarmcancel);
		assertEquals(main.getString(R.string.button_sos), sos.getText());

		click(main, R.id.buttonSOS);
		// After four seconds there is still no GPS request; the fifth second triggers the alarm,
		// its call and its request.
		idleFor(4);
		assertEquals("1", sos.getText());
		assertFalse(gpsRequested());
		idleFor(1);
		assertTrue(gpsRequested());
		assertEquals(Intent.ACTION_CALL, shadowOf(app()).getNextStartedActivity().getAction());
		assertToast(R.string.message_alarmstart);
		assertEquals(R.drawable.sos_triggered, shadowOf(sos.getBackground()).getCreatedFromResId());
		// The alarm is posted on a background task, so the test waits until BackendStandIn has
		// received it.
		waitFor(() -> alarmsPosted().equals(List.of("start")));

		// Answers the GPS request the alarm made, before the alarm is stopped.
		fix(52.1, 5, System.currentTimeMillis());
		click(main, R.id.buttonSOS);
		assertToast(R.string.message_alarmstop);
		waitFor(() -> alarmsPosted().equals(List.of("start", "stop")));
		// A minute after the stop, no GPS request is pending. The vibrator was never used, because
		// soundOnVibrationOff turned vibration off.
		idleFor(60);
		assertFalse(gpsRequested());
		assertEquals(0, shadowOf(vibrator()).getMilliseconds());
	}

	@Test
	public void sosButtonInDemoModeNeitherCallsNorPosts() {
		// Runs AsyncTasks inline on the calling thread, so any post would have reached
		// BackendStandIn before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		saveAccount("demo", "demo");
		MainActivity main = (MainActivity) launch();
		click(main, R.id.buttonHome);

		click(main, R.id.buttonSOS);
		idleFor(5);
		assertToast(R.string.message_alarmstart);
		// Vibration is left at its setting here, and the alarm buzzes for 1000 ms.
		assertEquals(1000, shadowOf(vibrator()).getMilliseconds());
		assertFalse(gpsRequested());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertTrue(BackendStandIn.received("data").isEmpty());
	}

	@Test
	public void liveTimerAsksAtTheChosenIntervalAndRaisesTheAlarmWithoutAnswer() {
		MainActivity main = launchMain();
		List<ShadowMediaPlayer> sound = soundOnVibrationOff();
		click(main, R.id.buttonActions);
		click(main, R.id.buttonLiveTimer);
		Dialog activation = ShadowDialog.getLatestDialog();
		((Spinner) activation.findViewById(R.id.spinnerLiveTimerInterval)).setSelection(1);
		press(activation, R.id.buttonSetTimer);

		// One second short of the interval no new dialog shows; at the full interval the prompt
		// appears.
		idleFor(599);
		assertSame(activation, ShadowDialog.getLatestDialog());
		idleFor(1);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof LiveTimerDialog && prompt.isShowing());
		// One second after the prompt shows the sound plays, while vibration stays at zero.
		idleFor(1);
		assertEquals(State.STARTED, sound.get(0).getState());
		assertEquals(0, shadowOf(vibrator()).getMilliseconds());
		press(prompt, R.id.buttonConfirm);
		assertFalse(prompt.isShowing());

		// After the confirm, the next prompt comes one interval later; left unanswered for 60 s
		// more, it raises the alarm.
		idleFor(599);
		prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		idleFor(60);
		assertToast(R.string.message_alarmstart);
		waitFor(() -> alarmsPosted().equals(List.of("start")));
		// While the timer's alarm is active, the live timer button only shows a toast.
		click(main, R.id.buttonLiveTimer);
		assertToast(R.string.message_livetimeralarmactive);
		click(main, R.id.buttonHome);
		click(main, R.id.buttonSOS);
		click(main, R.id.buttonSOS);
		click(main, R.id.buttonActions);
		click(main, R.id.buttonLiveTimer);
		// After two SOS presses and a return, the live timer still shows the same prompt rather
		// than a new one.
		assertSame(prompt, ShadowDialog.getLatestDialog());

		click(main, R.id.buttonHome);
		click(main, R.id.buttonSOS);
		click(main, R.id.buttonActions);
		// Cancelling from the prompt means no new dialog appears during the next full interval.
		press(prompt, R.id.buttonCancelTimer);
		idleFor(600);
		assertSame(prompt, ShadowDialog.getLatestDialog());

		click(main, R.id.buttonLiveTimer);
		press(ShadowDialog.getLatestDialog(), R.id.buttonSetTimer);
		click(main, R.id.buttonLiveTimer);
		// Pressing the button while a timer runs brings up this dialog, and its positive button
		// leaves no prompt after a full interval.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialog_livetimeractive_title), shadowOf(offer).getTitle());
		offer.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idleFor(600);
		assertFalse(ShadowDialog.getLatestDialog() instanceof LiveTimerDialog);
	}

	private static List<ShadowMediaPlayer> soundOnVibrationOff() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Gives every media source a 100 ms duration with no preparation delay, so players can
		// start under Robolectric. The listener collects each player's shadow as it is created.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		LocationService.getInstance().setAlarmVibrate(false);
		return players;
	}

	private static void press(Dialog dialog, int id) {
		click(dialog.getWindow().getDecorView(), id);
	}

	private static void assertToast(int message) {
		assertTrue(ShadowToast.showedToast(app().getString(message)));
	}

	private static Vibrator vibrator() {
		return (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
	}

	private static List<String> alarmsPosted() {
		// Keeps only posts whose type is alarm and returns their data.action values.
		return BackendStandIn.received("data").stream().filter(body -> body.optString("type").equals("alarm"))
				.map(body -> body.optJSONObject("data").optString("action")).collect(Collectors.toList());
	}
}
