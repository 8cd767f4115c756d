/*
 * Timer task that posts a CountdownTask to the UI thread on each tick, carrying the Timer so that
 * tick can cancel it at zero.
 */
package com.calberio.portal;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

    final BlankActivity activity;
    final Timer timer;

    CountdownTimerTask(BlankActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CountdownTask(this));
    }
}
