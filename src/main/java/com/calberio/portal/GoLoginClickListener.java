/*
 * Click handler that starts LoginActivity from the given activity and then dismisses the dialog.
 * One click both opens the login screen and closes the prompt.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.LoginActivity;

class GoLoginClickListener implements View.OnClickListener {
    final Dialog dialog;
    final AppCompatBaseActivity activity;

    GoLoginClickListener(AppCompatBaseActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        this.dialog.dismiss();
    }
}
