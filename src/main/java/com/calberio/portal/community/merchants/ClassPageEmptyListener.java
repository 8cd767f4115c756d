/*
 * No-more callbacks for MerchantGoodsFragment's list; both methods are empty, so showing or
 * tapping the no-more footer triggers nothing.
 */
package com.calberio.portal.community.merchants;

class ClassPageEmptyListener implements com.utils.widget.recycler.listener.OnNoMoreListener {
    final MerchantGoodsFragment host;

    ClassPageEmptyListener(MerchantGoodsFragment merchantGoodsFragment) {
        this.host = merchantGoodsFragment;
    }

    @Override
    public void onNoMoreShow() {
    }

    @Override
    public void onNoMoreClick() {
    }
}
