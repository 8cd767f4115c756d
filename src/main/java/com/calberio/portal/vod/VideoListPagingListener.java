/*
 * Paging callbacks for the video list. onRefresh restarts at page 1 with isRefresh set, and
 * onRetry moves to the next page with isRefresh cleared. Both then call loadVideoList, which reads
 * those two fields.
 */
package com.calberio.portal.vod;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class VideoListPagingListener implements FullListView.Listener {
    final VodVideoListActivity activity;

    VideoListPagingListener(VodVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.isRefresh = true;
        activity.pageIndex = 1;
        activity.loadVideoList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRetry() {
        activity.isRefresh = false;
        activity.pageIndex++;
        activity.loadVideoList();
    }

    @Override
    public void onPageChanged(int position) {

    }
}
