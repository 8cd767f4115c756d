/*
 * Click handler that only dismisses its dialog. The stored activity reference plays no part in the
 * click.
 */
package com.calberio.portal.eshop;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final EShopGoodsDetailActivity activity;
    final Dialog dialog;

    DismissDialogListener(EShopGoodsDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
