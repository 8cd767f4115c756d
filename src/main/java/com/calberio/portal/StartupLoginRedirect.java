/*
 * Confirm callback for a StartupActivity message dialog. It opens the login screen and finishes
 * the startup activity, so pressing back does not return to it.
 */
package com.calberio.portal;

import android.content.Intent;

import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.widget.MsgDialog;

class StartupLoginRedirect implements MsgDialog.ConfirmCallback {
    final StartupActivity activity;

    StartupLoginRedirect(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent relogin = new Intent(activity, LoginActivity.class);
        activity.startActivity(relogin);
        activity.finish();
    }
}
