/*
 * On dialog confirm, finishes the bind-parent activity when the user is already logged in.
 * Otherwise it closes any open LoginActivity and starts a new one with the entered user name.
 */
package com.calberio.portal.account;

import android.content.Intent;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.widget.MsgDialog;

/**
 * 作用: BIND PARENT LOGIN DIALOG CONFIRM
 */
class BindParentLoginListener implements MsgDialog.ConfirmCallback {
    final BindParentActivity activity;

    BindParentLoginListener(BindParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.loggedIn) {
            activity.finish();
            return;
        }
        // close login activity
        ((CalberioApp) activity.getApplication()).finishActivityByName(LoginActivity.class.getName());
        // Started only after the old login screen has been closed by name, so a second
        // LoginActivity does not stack on top of it.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("userName", activity.userName);
        intent.putExtra("identify", 3);
        activity.startActivity(intent);

    }
}
