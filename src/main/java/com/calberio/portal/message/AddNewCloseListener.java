/*
 * Dialog button handler that finishes the AddNewActivity it was built with, whichever button index
 * was pressed.
 */
package com.calberio.portal.message;

import android.content.DialogInterface;

class AddNewCloseListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;

    AddNewCloseListener(AddNewActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
