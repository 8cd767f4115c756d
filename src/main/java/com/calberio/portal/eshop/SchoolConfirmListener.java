/*
 * Confirms the school prompt on the goods detail screen by opening parent registration with the
 * "schoolcode" extra from the activity's intent, and then closes the dialog.
 */
package com.calberio.portal.eshop;

import android.app.Dialog;
import android.view.View;

class SchoolConfirmListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    final Dialog dialog;

    SchoolConfirmListener(GoodsDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.openParentRegister(activity.getIntent().getStringExtra("schoolcode"));
        dialog.dismiss();
    }
}
