/*
 * Dialog button handler that retries loading by calling SelectUserActivity.loadData; it serves as
 * the positive button of the load-failure dialog.
 */
package com.calberio.portal.message;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final SelectUserActivity activity;

    RetryDialogListener(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadData();
    }
}
