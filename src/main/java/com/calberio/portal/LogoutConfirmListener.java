/*
 * Confirm callback that finishes the current screen, starts LoginActivity, and then asks the app
 * object to finish all the activities it tracks.
 */
package com.calberio.portal;

import android.content.Intent;

import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.widget.MsgDialog;

class LogoutConfirmListener implements MsgDialog.ConfirmCallback {

    final BlankActivity activity;

    LogoutConfirmListener(BlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // startActivity still works after finish, because finish only marks the activity to close.
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        CalberioApp.getInstance().finishAllActivities();
    }
}
