/*
 * Runnable that shows a dialog and clears the app-wide isAutoRefresh flag in the same step, for
 * posting to a handler or the UI thread.
 */
package com.calberio.portal;

import android.app.Dialog;

class ShowDialogRunnable implements Runnable {

    final Dialog dialog;
    final AppCompatBaseActivity activity;

    ShowDialogRunnable(AppCompatBaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
        CalberioApp.getInstance().isAutoRefresh = false;
    }
}
