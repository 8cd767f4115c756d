/*
 * Timer task for the bind-parent countdown: each run posts a BindParentCountdownTask to the UI
 * thread, since java.util.Timer runs its tasks on its own thread and Android views may only be
 * changed on the UI thread.
 */
package com.calberio.portal.account;

import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final BindParentActivity bindActivity;
    final TextView countdownView;
    final Timer countdownTimer;

    CountdownTask(BindParentActivity bindActivity, TextView countdownView, Timer countdownTimer) {
        this.bindActivity = bindActivity;
        this.countdownView = countdownView;
        this.countdownTimer = countdownTimer;
    }

    @Override
    public void run() {
        bindActivity.runOnUiThread(new BindParentCountdownTask(this));
    }
}
