/*
 * Click handler that dismisses the dialog it was built with, for dialogs shown by an
 * AppCompatBaseActivity.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final AppCompatBaseActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(AppCompatBaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
