/*
 * Connects the comment list's pull-to-refresh to reloading the comments. The page change, retry
 * and item click callbacks have empty bodies, so they do nothing.
 */
package com.calberio.portal.eshop;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class CommentListListener implements FullListView.Listener {
    final CommentListActivity activity;

    CommentListListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadCommentList();
    }

    @Override
    public void onPageChanged(int i) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
