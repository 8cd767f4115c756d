/*
 * Routes list gestures to DailyMainFragment: pull-to-refresh reloads cached home data, and retry
 * requests the author list with refreshing cleared.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class AuthorListListener implements FullListView.Listener {
    final DailyMainFragment owner;
    AuthorListListener(DailyMainFragment fragment) {
        owner = fragment;
    }
    @Override
    public void onRefresh() {
        owner.refreshing = true;
        owner.requestHomeCached();
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRetry() {
        owner.refreshing = false;
        owner.requestAuthorList();
    }
}
