/*
 * Callbacks for the response dialog's one-second ticks and its timeout.
 */
package com.oblabex.lib.livetimer;

public interface LiveTimerDialogListeneren {
    public void timeOut();
    public void dialogTick();
}
