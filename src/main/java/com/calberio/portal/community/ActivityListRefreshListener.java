package com.calberio.portal.community;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class ActivityListRefreshListener implements FullListView.Listener {
    final ActivityListActivity activity;

    ActivityListRefreshListener(ActivityListActivity activityListActivity) {
        this.activity = activityListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?>adapterView, View view, int i, long j) {
    }

    @Override
    public void onRefresh() {
        ActivityListActivity activityListActivity = this.activity;
        activityListActivity.firstPage = true;
        activityListActivity.pageNumber = 1;
        activityListActivity.loadListData();
    }

    @Override
    public void onRetry() {
        ActivityListActivity activityListActivity = this.activity;
        activityListActivity.firstPage = false;
        activityListActivity.pageNumber = activityListActivity.pageNumber + 1;
        activityListActivity.loadListData();
    }

    @Override
    public void onPageChanged(int i) {
    }
}
