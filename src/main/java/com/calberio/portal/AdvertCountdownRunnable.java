/*
 * Shows the advert activity's remaining countdown on the skip button on each UI-thread tick, opens
 * the main screen when the count reaches zero, then decrements it.
 */
package com.calberio.portal;

import android.widget.Button;

class AdvertCountdownRunnable implements Runnable {

    final AdvertCountdownTask advertTask;

    AdvertCountdownRunnable(AdvertCountdownTask task) {
        this.advertTask = task;
    }

    @Override
    public void run() {
        ((Button) advertTask.activity.findViewById(R.id.btn_jump)).setText(advertTask.activity.getString(R.string.jump_tip, advertTask.activity.countdown));
        // The label is set before this check, so a count of 3 shows 3, 2, 1, 0, and navigation
        // happens on the tick that shows 0.
        if (advertTask.activity.countdown == 0) {
            advertTask.activity.goToMain();
        }
        advertTask.activity.countdown--;
    }
}
