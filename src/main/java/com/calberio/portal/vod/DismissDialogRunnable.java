/*
 * Closes the dialog it was built with when run, so the dismissal can be queued as a task instead
 * of done at once.
 */
package com.calberio.portal.vod;

import android.app.Dialog;

class DismissDialogRunnable implements Runnable {
     final Dialog dialog;
     final SuperPlayerActivity activity;

    DismissDialogRunnable(SuperPlayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
