/*
 * When run, shows the activity's loading dialog with 1000 if its cancelable flag is set and 1002
 * otherwise.
 */
package com.calberio.portal;

class OrientationRunnable implements Runnable {
    final AppCompatBaseActivity activity;

    OrientationRunnable(AppCompatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showLoadingDialog(this.activity.cancelable ? 1000 : 1002);
    }
}
