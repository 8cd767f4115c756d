/*
 * Timer task that hands each tick to the UI thread as an AdvertCountdownRunnable, because the view
 * updates that runnable makes must run there.
 */
package com.calberio.portal;

import java.util.TimerTask;

class AdvertCountdownTask extends TimerTask {

    final AdvertisementActivity activity;

    AdvertCountdownTask(AdvertisementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new AdvertCountdownRunnable(this));
    }
}
