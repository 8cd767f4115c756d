/*
 * Turns PhotoLoadTask's messages into UI work on the handler's thread. what 2 shows loading dialog
 * 1002, what 3 removes it, what 1 calls onPhotosLoaded, and other codes do nothing.
 */
package com.calberio.portal.attendance;

import android.os.Handler;
import android.os.Message;

class LeaveApplyHandler extends Handler {
    final LeaveApplyActivity activity;

    LeaveApplyHandler(LeaveApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            if (i == 2) {
                this.activity.showLoadingDialog(1002);
            } else if (i == 3) {
                this.activity.removeDialog(1002);
            }
        } else {
            this.activity.onPhotosLoaded();
        }
        super.handleMessage(message);
    }
}
