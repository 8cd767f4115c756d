/*
 * Relays article action callbacks from a DailyArticleCateView to the search adapter's listener,
 * passing action and index through unchanged.
 */
package com.calberio.portal.community.adapter;

import com.calberio.portal.widget.daily.DailyArticleCateView;

class SearchSelectionForwarder implements DailyArticleCateView.ArticleActionListener {
    final SearchIndexAdapter adapter;

    SearchSelectionForwarder(SearchIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(int action, int index) {
        // With no listener set, the action is dropped silently.
        if (adapter.listener != null) {
            adapter.listener.onAction(action, index);
        }
    }
}
