/*
 * Receives list events from UserCenterPage's FullListView, where only pull-to-refresh does
 * anything: it reloads the user info. Page changes, retries and item clicks are ignored.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class FullListListener implements FullListView.Listener {
    final UserCenterPage owner;

    FullListListener(UserCenterPage owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadUserInfo();
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }
}
