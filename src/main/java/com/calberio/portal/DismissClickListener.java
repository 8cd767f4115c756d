/*
 * Button handler for StartupActivity's dialog: it closes the dialog, stores agreement through
 * setAgreeUseStatement(true), and then has the activity request permissions.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

class DismissClickListener implements View.OnClickListener {
    final StartupActivity activity;
    final Dialog dialog;

    DismissClickListener(StartupActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ApiClient.getInstance(activity).setAgreeUseStatement(true);
        activity.requestPermissions();
    }
}
