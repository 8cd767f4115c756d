/*
 * Relays article actions raised inside a section row to the index adapter's listener. When no
 * listener is set the actions are dropped, so rows can be bound before a listener exists.
 */
package com.calberio.portal.eshop.adapter;

import com.calberio.portal.widget.daily.DailyArticleCateView;

class IndexActionForwarder implements DailyArticleCateView.ArticleActionListener {
    final EShopIndexAdapter adapter;

    IndexActionForwarder(EShopIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(int action, int param) {
        if (adapter.listener != null) {
            adapter.listener.onAction(action, param);
        }
    }
}
