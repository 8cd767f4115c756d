/*
 * Restores MerchantGoodsFragment's filter bar after its popup closes: the arrow points right
 * again, termLayout is shown, and the close icon is removed from layout.
 */
package com.calberio.portal.community.merchants;

import android.view.View;
import android.widget.PopupWindow;

import com.calberio.portal.R;

class FilterPopupDismissListener implements PopupWindow.OnDismissListener {
    final MerchantGoodsFragment host;

    FilterPopupDismissListener(MerchantGoodsFragment merchantGoodsFragment) {
        this.host = merchantGoodsFragment;
    }

    @Override
    public void onDismiss() {
        this.host.classArrowImg.setImageResource(R.drawable.arrow_right_b);
        this.host.termLayout.setVisibility(View.VISIBLE);
        this.host.closeImg.setVisibility(View.GONE);
    }
}
