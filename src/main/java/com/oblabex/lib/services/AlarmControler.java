/*
 * Runs a five-second countdown on an Android Handler, then moves from the triggered state to the
 * active alarm state, calling overridable hook methods at each change. triggerAlarm arms the
 * countdown. Each tick of the inner Runnable takes one second off and either reports progress or
 * starts the alarm. cancelAlarmTrigger stops it by clearing the triggered flag that the tick
 * checks.
 */
package com.oblabex.lib.services;

import android.os.Handler;

public class AlarmControler {

	private final static int ALARMCOUNTDOWN = 5000;
	private final static long INTERVAL = 1000;
	public final static int LOCATIONINTERVAL = 30;
	private boolean mAlarmTriggered = false;
	private boolean mAlarmActive = false;
	private long mAlarmCounter = 0;
	
	/**
	 * Built with no Looper argument, so it binds to the Looper of the constructing thread, and
	 * every tick runs on that thread.
	 */
	private Handler mHandler = new Handler();
	
	public boolean getAlarmTriggered() {
		return mAlarmTriggered;
	}
	
	private void setAlarmTriggered(boolean alarmTriggered) {
		mAlarmTriggered = alarmTriggered;
		
	}
	
	public void triggerAlarm() {
		if (getAlarmTriggered() == false) {
			mAlarmCounter = ALARMCOUNTDOWN;
			setAlarmTriggered(true);
			// A tick left from a cancelled countdown would otherwise run on with this one.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new alarmCounter(), INTERVAL);
			alarmTriggered();
			
		} 
	}
	
	private void setAlarmActive(boolean alarmActive) {
		mAlarmActive = alarmActive;
		
	}
	
	
	public boolean getAlarmActive() {
		return mAlarmActive;
		
	}
	
	public int getSecondsTillAlarm(){
		// The cast binds before the division, so 4000 ms gives 4 and 500 ms gives 0.
		return (int) mAlarmCounter/1000;
		
	}
	
	private class alarmCounter implements Runnable {
        @Override
        public void run() {
            mAlarmCounter-=INTERVAL;
            // A cancelled countdown still gets one more tick, which finds the flag cleared and
            // ends without reposting.
            if (mAlarmTriggered) {
				// From 5000 the ticks leave 4000, 3000, 2000 and 1000, each calling
				// countdownUpdate, and the fifth tick reaches 0 and starts the alarm.
				if (mAlarmCounter <= 0) {
					startAlarm();	
				} else {
					countdownUpdate();
					mHandler.postDelayed(new alarmCounter(), INTERVAL);
				}
			}
        }
    }

	public void cancelAlarmTrigger() {
		if (getAlarmTriggered()) {
			setAlarmTriggered(false);
			alarmTriggerCancel();
		}
	}
	
	public void startAlarm() {
		if (getAlarmActive() == false) {
			setAlarmActive(true);
			// Clearing triggered here lets a later triggerAlarm arm a fresh countdown.
			setAlarmTriggered(false);
			alarmStarted();
			
		}
		
	}
	public void stopAlarm() {
		if (getAlarmActive()) {
			setAlarmActive(false);
			alarmStoped();
			
		}
		
	}
	public void alarmStarted() {
		
		
	}
	
	public void alarmStoped() {
		
		
	}
	
	public void countdownUpdate() {
		// Hook for subclasses
	}
	
	public void alarmTriggered() {
		// Hook for subclasses
	}
	
	public void alarmTriggerCancel() {
		// Hook for subclasses
	}
	
}
