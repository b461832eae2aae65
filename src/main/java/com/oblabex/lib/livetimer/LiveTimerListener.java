/*
 * Callback invoked each time the live timer's full interval elapses.
 */
package com.oblabex.lib.livetimer;

public interface LiveTimerListener {
    public void LiveTimerTriggered();
}
