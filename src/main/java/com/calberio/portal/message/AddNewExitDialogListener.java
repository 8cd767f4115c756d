/*
 * Finishes the add-new activity when a dialog button is pressed, without looking at the button
 * index passed in.
 */
package com.calberio.portal.message;

import android.content.DialogInterface;

class AddNewExitDialogListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;

    AddNewExitDialogListener(AddNewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
