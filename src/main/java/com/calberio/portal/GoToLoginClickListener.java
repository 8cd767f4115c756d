/*
 * Click handler that opens LoginActivity from the given activity and then dismisses the dialog it
 * was built with.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.LoginActivity;

class GoToLoginClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final Dialog dialog;
    GoToLoginClickListener(BaseActivity baseActivity, Dialog dialog) {
        activity = baseActivity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        // The login screen is started before the dialog is dismissed.
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        this.dialog.dismiss();
    }
}
