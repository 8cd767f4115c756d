/*
 * Closes the add-new activity when the dialog button it is attached to is pressed, whichever
 * button that is.
 */
package com.calberio.portal.message;

import android.content.DialogInterface;

class AddNewCancelDialogListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;

    AddNewCancelDialogListener(AddNewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
