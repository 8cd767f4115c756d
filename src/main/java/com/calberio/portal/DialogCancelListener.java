/*
 * Hands dialog cancellation, whether from a back press or a cancel() call, to the owning
 * activity's onCleanup method.
 */
package com.calberio.portal;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AppCompatBaseActivity activity;

    DialogCancelListener(AppCompatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.onCleanup();
    }
}
