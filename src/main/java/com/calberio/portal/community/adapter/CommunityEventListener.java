/*
 * Forwards action callbacks from a DailyArticleCateView card to the CommunityAdapter's listener
 * with the same position and selected values, and drops them while no listener is set.
 */
package com.calberio.portal.community.adapter;

import com.calberio.portal.widget.daily.DailyArticleCateView;

class CommunityEventListener implements DailyArticleCateView.ArticleActionListener
{
    final CommunityAdapter adapter;

    CommunityEventListener(CommunityAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onAction(int position, int selected) {
        if (adapter.listener != null)
            adapter.listener.onAction(position, selected);
    }
}
