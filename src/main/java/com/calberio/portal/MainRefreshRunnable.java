/*
 * Runnable that shows the main activity's visitor dialog when run, so the call can be posted or
 * delayed.
 */
package com.calberio.portal;

class MainRefreshRunnable implements Runnable {

    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showVisitorDialog();
    }
}
