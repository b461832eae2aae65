/*
 * Shows a non-cancelable dialog where the user picks a live-timer interval from a spinner.
 * Activate applies that interval to the given LiveTimer and starts it; Cancel only closes the
 * dialog.
 */
package com.oblabex.lib.livetimer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.oblabex.lib.R;

public class LiveTimerActivationDialog extends Dialog{

    public LiveTimerActivationDialog(Context context, int theme, final LiveTimer liveTimer) {
        super(context, theme);
        // The back key and outside touches do not close it, so only the two buttons end the
        // dialog.
        setCancelable(false);

        setContentView(R.layout.dialog_livetimeactivation);
        setTitle(context.getString(R.string.dialog_livetimeractivation_title));

        Button buttonActivate = (Button) findViewById(R.id.buttonSetTimer);
        Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
        final Spinner spinnerInterval = (Spinner) findViewById(R.id.spinnerLiveTimerInterval);

        buttonActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int seconds = postitionToDuration(spinnerInterval.getSelectedItemPosition());
                // Set the interval before starting, since startLiveTimer resets the count to zero
                // and measures it against the current interval.
                liveTimer.setIntervalInSeconds(seconds);
                liveTimer.startLiveTimer();
                dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    // Maps the spinner position to an interval in seconds
    private int postitionToDuration(int pos) {
        // Position 0 and any position outside 1 to 5, such as no selection, give 300 seconds; for
        // example, position 3 gives 1800 seconds.
        int result = 60 * 5;
        switch (pos){
            case 1:
                result = 60 * 10;
                break;
            case 2:
                result = 60 * 15;
                break;
            case 3:
                result = 60 * 30;
                break;
            case 4:
                result = 60 * 60;
                break;
            case 5:
                result = 60 * 120;
                break;
        }
        return result;
    }
}
