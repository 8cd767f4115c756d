/*
 * Confirm button of a dialog on the goods-detail screen: it opens parent registration with the
 * "schoolcode" extra the activity was started with, then dismisses the dialog.
 */
package com.calberio.portal.eshop;

import android.app.Dialog;
import android.view.View;

class SchoolCodeConfirmListener implements View.OnClickListener {

    final EShopGoodsDetailActivity activity;
    final Dialog dialog;

    SchoolCodeConfirmListener(EShopGoodsDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.openParentRegister(activity.getIntent().getStringExtra("schoolcode"));
        dialog.dismiss();
    }
}
