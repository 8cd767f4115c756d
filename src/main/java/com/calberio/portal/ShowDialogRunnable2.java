/*
 * When run, shows the stored dialog and then clears the application's isAutoRefresh flag.
 */
package com.calberio.portal;

import android.app.Dialog;

class ShowDialogRunnable2 implements Runnable {

    final Dialog dialog;
    final BaseActivity activity;

    ShowDialogRunnable2(BaseActivity baseActivity, Dialog dialog) {
        this.activity = baseActivity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.show();
        // Cleared only after show() returns, so if show throws, the flag stays set.
        CalberioApp.getInstance().isAutoRefresh = false;
    }
}
