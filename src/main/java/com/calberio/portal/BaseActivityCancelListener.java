/*
 * When the dialog this listener is attached to is cancelled, asks the activity to release its
 * resources. A plain dismiss does not trigger it.
 */
package com.calberio.portal;

import android.content.DialogInterface;

class BaseActivityCancelListener implements DialogInterface.OnCancelListener {
    private final BaseActivity activity;

    BaseActivityCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.releaseResources();
    }
}
