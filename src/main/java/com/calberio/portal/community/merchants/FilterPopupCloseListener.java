/*
 * Dismisses GoodsListActivity's classPopup when the view this is set on is tapped; the popup must
 * already be created.
 */
package com.calberio.portal.community.merchants;

import android.view.View;

class FilterPopupCloseListener implements View.OnClickListener {
    final GoodsListActivity activity;

    FilterPopupCloseListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.classPopup.dismiss();
    }
}
