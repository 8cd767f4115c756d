/*
 * Connects a FullListView in EShopNoticeGoodsActivity to the activity. A refresh reloads the
 * goods, while item clicks, retries and page changes are ignored.
 */
package com.calberio.portal.eshop;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class NoticeGoodsListListener implements FullListView.Listener {
    final EShopNoticeGoodsActivity activity;

    NoticeGoodsListListener(EShopNoticeGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        this.activity.loadGoods();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onPageChanged(int page) {
    }
}
