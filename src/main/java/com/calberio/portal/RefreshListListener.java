/*
 * FullListView listener for ListViewActivity that reacts only to a refresh, by calling retryLoad;
 * item clicks, page changes and retry are ignored.
 */
package com.calberio.portal;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class RefreshListListener implements FullListView.Listener {
    final ListViewActivity activity;
    RefreshListListener(ListViewActivity listViewActivity) {
        activity = listViewActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
    public void onPageChanged(int page) {}

    public void onRefresh()
    {
        this.activity.retryLoad();
    }

    public void onRetry() {}
}
