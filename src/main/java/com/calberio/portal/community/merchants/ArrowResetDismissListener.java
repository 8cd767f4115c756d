/*
 * Restores the right-pointing arrow on GoodsListActivity's classArrowImg whenever the popup this
 * listener is registered on closes, however it was dismissed.
 */
package com.calberio.portal.community.merchants;

import android.widget.PopupWindow;

import com.calberio.portal.R;

class ArrowResetDismissListener implements PopupWindow.OnDismissListener {
    final GoodsListActivity activity;

    ArrowResetDismissListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onDismiss() {
        this.activity.classArrowImg.setImageResource(R.drawable.arrow_right_b);
    }
}
