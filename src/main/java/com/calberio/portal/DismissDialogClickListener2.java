/*
 * Click handler that dismisses the dialog given at construction; it also stores the BaseActivity
 * that owns the dialog.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {

    final Dialog dialog;
    final BaseActivity activity;

    DismissDialogClickListener2(BaseActivity baseActivity, Dialog dialog) {
        this.activity = baseActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
