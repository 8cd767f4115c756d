/*
 * Click handler that closes the dialog it was given from ActivityClassDetailActivity and does
 * nothing else.
 */
package com.calberio.portal.community;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ActivityClassDetailActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(ActivityClassDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
