/*
 * Connects the topic list's events to DailyTopicFragment. Refresh restarts the two-step load from
 * cached home data, and retry fetches the topic page again with isRefreshing cleared, so it is
 * appended. Item clicks and page changes are ignored.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class DailyTopicListListener implements FullListView.Listener {
    final DailyTopicFragment fragment;

    DailyTopicListListener(DailyTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadCachedTopics();
    }

    @Override
    public void onRetry() {
        fragment.isRefreshing = false;
        fragment.loadTopics();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onPageChanged(int page) {
    }
}
