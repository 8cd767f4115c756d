/*
 * Drives member paging for the fragment by setting its paging state and then calling loadMembers.
 */
package com.calberio.portal.campaign;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class CampaignMemberListListener implements FullListView.Listener {
    final CampaignDetailFragment fragment;

    CampaignMemberListListener(CampaignDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts over at page 1 and replaces the rows.
        fragment.isRefresh = true;
        fragment.pageIndex = 1;
        fragment.loadMembers();
    }

    @Override
    public void onRetry() {
        // The load-more path keeps pageIndex, which was already advanced after the last full page,
        // and appends the result.
        fragment.isRefresh = false;
        fragment.loadMembers();
    }

    @Override
    public void onPageChanged(int position) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
