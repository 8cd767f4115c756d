/*
 * Closes MerchantGoodsFragment's classPopup when the view this is set on is tapped; classPopup
 * must be non-null by then.
 */
package com.calberio.portal.community.merchants;

import android.view.View;

class ClassPopupCloseListener implements View.OnClickListener {
    final MerchantGoodsFragment popupHost;

    ClassPopupCloseListener(MerchantGoodsFragment merchantGoodsFragment) {
        this.popupHost = merchantGoodsFragment;
    }

    @Override
    public void onClick(View view) {
        this.popupHost.classPopup.dismiss();
    }
}
