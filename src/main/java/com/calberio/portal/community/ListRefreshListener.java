/*
 * Connects the community list's pull-to-refresh and load-more to the owning fragment's loaders.
 * Both set currentPage and the refreshing flag first, then choose a loader by pageType.
 */
package com.calberio.portal.community;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class ListRefreshListener implements FullListView.Listener {
    final CommunityFragment owner;

    ListRefreshListener(CommunityFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.currentPage = 1;
        owner.refreshing = true;
        // Types 1 and 2 refresh with loadCategories and loadRecommended; types 3 and 4 both use
        // loadActivityPage. Any other pageType loads nothing.
        switch(owner.pageType) {
            case 1:
                owner.loadCategories();
                break;
            case 2:
                owner.loadRecommended();
                break;
            case 3:
            case 4:
                owner.loadActivityPage();
        }
    }

    @Override
    public void onRetry() {
        // Load-more moves to the next page and clears refreshing. For types 1 and 2 it calls
        // loadIndexPage and loadNewest rather than the refresh loaders.
        owner.currentPage++;
        owner.refreshing = false;
        switch(owner.pageType) {
            case 1:
                owner.loadIndexPage();
                break;
            case 2:
                owner.loadNewest();
                break;
            case 3:
            case 4:
                owner.loadActivityPage();
        }

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

    }

    @Override
    public void onPageChanged(final int position) {
        CommunityFragment.PageSelectListener pageSelectListener = owner.listener;
    }
}
