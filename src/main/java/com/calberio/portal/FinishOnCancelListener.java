/*
 * Finishes the owning activity when the dialog is cancelled, so backing out of the dialog also
 * leaves the screen.
 */
package com.calberio.portal;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final AppCompatBaseActivity activity;

    FinishOnCancelListener(AppCompatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
