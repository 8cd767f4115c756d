/*
 * No-more callbacks for GoodsListActivity's list; both are empty, so showing or tapping the footer
 * does nothing.
 */
package com.calberio.portal.community.merchants;

class EmptyLoadListener implements com.utils.widget.recycler.listener.OnNoMoreListener {
    final GoodsListActivity activity;

    EmptyLoadListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMoreShow() {
    }

    @Override
    public void onNoMoreClick() {
    }
}
