/*
 * Connects CommunityMineFragment's list callbacks to the fragment. A refresh starts the fragment's
 * three-step load, and the "loading" flag is set on refresh and cleared on retry. Item clicks and
 * page changes are ignored.
 */
package com.calberio.portal.community.merchants;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class MineListListener implements FullListView.Listener {
    final CommunityMineFragment fragment;

    MineListListener(CommunityMineFragment outer) {
        fragment = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        // The chain must start with articles, because that step creates the fresh followedRows
        // array that the later steps append to.
        fragment.requestArticles();
        fragment.loading = true;
    }

    @Override
    public void onRetry() {
        // Retry only clears the flag; it sends no request itself.
        fragment.loading = false;
    }

    @Override
    public void onPageChanged(int pageIndex) {

    }
}
