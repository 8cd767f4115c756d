/*
 * Timer tick for the code button countdown on the parent registration screen. Each run hands the
 * update to the UI thread, because Android views may only be changed there.
 */
package com.calberio.portal.account;

import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask2 extends TimerTask {
    final Timer timer;
    final ParentRegisterActivity activity;
    final TextView codeButton;

    CountdownTask2(ParentRegisterActivity activity, TextView codeButton, Timer timer) {
        this.activity = activity;
        this.codeButton = codeButton;
        this.timer = timer;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new CountdownTickRunnable(this));
    }
}
