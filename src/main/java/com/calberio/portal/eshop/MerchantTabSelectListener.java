/*
 * Maps a tab position to a goods type filter. Tab 0 passes 0, and tab n uses the id of entry n-1
 * in goodsTypes, so the type list starts at tab 1.
 */
package com.calberio.portal.eshop;

import com.utilslibrary.widget.TabBarView;

class MerchantTabSelectListener implements TabBarView.TabSelectListener {
    final MerchantIndexActivity merchantActivity;

    MerchantTabSelectListener(MerchantIndexActivity merchantActivity) {
        this.merchantActivity = merchantActivity;
    }

    @Override
    public void onTabSelected(int position) {
        if (position == 0) {
            merchantActivity.filterGoodsByType(0);
        } else {
            merchantActivity.filterGoodsByType(merchantActivity.goodsTypes.optJSONObject(position - 1).optInt("id"));
        }
    }
}
