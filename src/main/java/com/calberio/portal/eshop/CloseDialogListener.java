/*
 * Click handler that only dismisses the given dialog. The activity reference is stored but the
 * click does not use it.
 */
package com.calberio.portal.eshop;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final EShopGoodsDetailActivity activity;
    final Dialog dialog;

    CloseDialogListener(EShopGoodsDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
