/*
 * Finishes the given activity whenever the dialog this listener is attached to is cancelled rather
 * than simply dismissed.
 */
package com.calberio.portal;

import android.content.DialogInterface;

class FinishOnCancelListener2 implements DialogInterface.OnCancelListener {
    private final BaseActivity activity;

    FinishOnCancelListener2(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
