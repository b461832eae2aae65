/*
 * Shows a non-cancelable prompt with a 60-second response window that ticks once a second from
 * construction. Each tick before the timeout calls the listener's dialogTick, and the 60th calls
 * timeOut and stops. Either button records a response, which ends the tick chain, and dismisses
 * the dialog; the cancel-timer button also stops the live timer held by LocationService. A static
 * field exposes the latest dialog until it stops.
 */
package com.oblabex.lib.livetimer;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.oblabex.lib.R;
import com.oblabex.lib.services.LocationService;

public class LiveTimerDialog extends Dialog{

    private static LiveTimerDialog mInstance;
    private LiveTimerDialogListeneren mListener;
    private final long TIMEOUT = 60000;
    private final long INTERVAL = 1000;
    private long mIntervalCounter = 0;
    private boolean mResponded = false;
    private Handler mHandler = new Handler();

    public LiveTimerDialog(Context context, LiveTimer liveTimer, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_livetimer);
        setTitle(context.getString(R.string.dialog_livetimer_title));
        setCancelable(false);

        // Counting starts here, not at show(). The first tick comes one second later, so a
        // listener set right after construction still sees every tick.
        mHandler.postDelayed(new responseTimer(), INTERVAL);

        Button buttonConfirm = (Button) findViewById(R.id.buttonConfirm);
        Button buttonCancelTimer = (Button) findViewById(R.id.buttonCancelTimer);

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mResponded = true;
                dismiss();
            }
        });

        buttonCancelTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mResponded = true;
                LocationService service = LocationService.getInstance();
                service.getLiveTimer().stopLiveTimer();
                dismiss();
            }
        });

        mInstance = this;
    }

    public static LiveTimerDialog getInstance() {
        return mInstance;
    }

    @Override
    public void onStop() {
        // Clearing the field on stop keeps getInstance from returning a dialog that has been
        // dismissed.
        mInstance = null;
        super.onStop();
    }

    public void setListener(LiveTimerDialogListeneren listener) {
        mListener = listener;
    }

    private class responseTimer implements Runnable {
        @Override
        public void run() {
            if (!mResponded) {
                mIntervalCounter += INTERVAL;
                // Example: 60 ticks of 1000 ms reach 60000. The dialog itself stays open, and no
                // further tick is posted.
                if (mIntervalCounter >= TIMEOUT) {
                    if (mListener != null)
                        mListener.timeOut();
                } else {
                    if (mListener != null)
                        mListener.dialogTick();
                    mHandler.postDelayed(new responseTimer(), INTERVAL);
                }
            }
        }
    }
}
