/*
 * Fires a listener callback after each full interval, counting in one-second ticks posted to a
 * Handler. Call setIntervalInSeconds before startLiveTimer, which resets the count and posts the
 * first tick. Each tick reschedules itself while the timer is active, so stopLiveTimer only clears
 * the flag and the chain ends at the next tick.
 */
package com.oblabex.lib.livetimer;

import android.os.Handler;

public class LiveTimer {

    private Handler mHandler = new Handler();
    private LiveTimerListener mListener;
    private final long INTERVAL = 1000;
    private long mInterval;
    private long mIntervalCounter;
    private boolean mTimerActive = false;
    private liverTimerRunnable mAction = new liverTimerRunnable();

    public LiveTimer() {

    }

    public void setIntervalInSeconds(int interval) {
        // Example: 300 seconds becomes 300000 ms, so the listener fires on every 300th tick.
        mInterval = interval * 1000;
    }

    private long getInterval() {
        return mInterval;
    }

    public void startLiveTimer() {
        // Seconds counted before a stop must not shorten the new interval.
        mIntervalCounter = 0;
        // A tick still pending from before a stop, or from a running timer, would run a second chain.
        mHandler.removeCallbacks(mAction);
        mHandler.postDelayed(mAction, INTERVAL);
        mTimerActive = true;
    }

    public void stopLiveTimer() {
        mTimerActive = false;
    }

    public boolean isActive() {
        return mTimerActive;
    }

    public void setListener(LiveTimerListener listener) {
        mListener = listener;
    }

    private class liverTimerRunnable implements Runnable {

        @Override
        public void run() {
            if (mTimerActive) {
                mIntervalCounter += INTERVAL;
                // If no interval was ever set it stays 0, and every tick fires.
                if (mIntervalCounter >= getInterval()) {
                    mIntervalCounter = 0;
                    if (mListener != null)
                        mListener.LiveTimerTriggered();
                }
                mHandler.postDelayed(mAction, INTERVAL);
            }
        }
    }
}
