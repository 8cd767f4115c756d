/*
 * Click handler that starts LoginActivity from the main activity and then dismisses the dialog.
 * This handler does not finish the main activity.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.LoginActivity;

class LoginRedirectListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    LoginRedirectListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        dialog.dismiss();
    }
}
