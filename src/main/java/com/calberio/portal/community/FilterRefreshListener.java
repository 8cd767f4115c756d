package com.calberio.portal.community;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class FilterRefreshListener implements FullListView.Listener {
    final FilterContentActivity activity;

    FilterRefreshListener(FilterContentActivity filterContentActivity) {
        this.activity = filterContentActivity;
    }

    @Override
    public void onItemClick(AdapterView<?>adapterView, View view, int i, long j) {
    }

    @Override
    public void onRefresh() {
        FilterContentActivity filterContentActivity = this.activity;
        filterContentActivity.isFirstPage = true;
        filterContentActivity.page = 1;
        this.activity.submitFilter();
    }

    @Override
    public void onRetry() {
        FilterContentActivity filterContentActivity = this.activity;
        filterContentActivity.isFirstPage = false;
        filterContentActivity.page = filterContentActivity.page + 1;
        this.activity.submitFilter();
    }

    @Override
    public void onPageChanged(int i) {
    }
}
