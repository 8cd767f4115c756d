/*
 * Runnable wrapper around ViewDialog.cancel, so the cancel can be posted or delayed on a handler
 * instead of called directly.
 */
package com.calberio.portal;

import com.utils.widget.ViewDialog;

class LoadingCancelTask implements Runnable {
    final MainActivity activity;
    final ViewDialog task;

    LoadingCancelTask(MainActivity activity, ViewDialog viewDialog) {
        this.activity = activity;
        this.task = viewDialog;
    }

    @Override
    public void run() {
        this.task.cancel();
    }
}
