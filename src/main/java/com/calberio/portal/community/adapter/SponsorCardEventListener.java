/*
 * Relays action callbacks from a sponsor page article card to the SponsorDetailAdapter's listener
 * unchanged, and drops them while no listener is set.
 */
package com.calberio.portal.community.adapter;

import com.calberio.portal.widget.daily.DailyArticleCateView;

class SponsorCardEventListener implements DailyArticleCateView.ArticleActionListener
{
    final SponsorDetailAdapter adapter;

    SponsorCardEventListener(SponsorDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(int position, int selected) {
        if (adapter.listener != null)
            adapter.listener.onAction(position, selected);
    }
}
