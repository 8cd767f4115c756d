/*
 * Click handler whose only effect is dismissing the dialog it was built with, leaving the activity
 * untouched.
 */
package com.calberio.portal.daily;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final Dialog alertDialog;
    final DailyArticleDetailActivity activity;

    DismissDialogClickListener2(DailyArticleDetailActivity activity, Dialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.alertDialog.dismiss();
    }
}
