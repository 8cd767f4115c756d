/*
 * Relays article action callbacks from a DailyArticleCateView to the service adapter's listener,
 * passing action and index through unchanged.
 */
package com.calberio.portal.community.adapter;

import com.calberio.portal.widget.daily.DailyArticleCateView;

class ServiceSelectionForwarder implements DailyArticleCateView.ArticleActionListener {
    final CommunityServiceAdapter adapter;

    ServiceSelectionForwarder(CommunityServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(int action, int index) {
        // If no listener is set, the action is ignored.
        if (adapter.listener != null) {
            adapter.listener.onAction(action, index);
        }
    }
}
