/*
 * Dialog button listener that calls the activity's postToHandler whichever button was pressed.
 */
package com.calberio.portal;

import android.content.DialogInterface;

class LogoutOnClickListener implements DialogInterface.OnClickListener {
    final AppCompatBaseActivity activity;

    LogoutOnClickListener(AppCompatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.postToHandler();
    }
}
