/*
 * Dialog click handler with an empty body; any close that follows the click comes from the dialog
 * itself, not from this code.
 */
package com.calberio.portal;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final AppCompatBaseActivity activity;

    EmptyDialogClickListener(AppCompatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
