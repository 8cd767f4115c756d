/*
 * Retry button handler for BaseActivity's error dialog; it passes the retry on to the activity's
 * retryLoad.
 */
package com.calberio.portal;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    RetryClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.retryLoad();
    }
}
