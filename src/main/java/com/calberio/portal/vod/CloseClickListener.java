/*
 * Opens the activity's reply dialog on every click, whatever view the listener is attached to.
 */
package com.calberio.portal.vod;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SuperPlayerActivity activity;

    CloseClickListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showReplyDialog();
    }
}
