/*
 * Each callback sets the fragment's refreshing flag and pageIndex, then calls loadVideos; taps and
 * page changes do nothing.
 */
package com.calberio.portal.vod;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

/**
 * Paging of the gallery page: a pull reloads page 1, loading more asks for the next page.
 */
class ListLoadListener implements FullListView.Listener {
    final VodVideoGalleryFragment fragment;

    ListLoadListener(VodVideoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshing = true;
        // Back to 1, whatever page was last loaded.
        fragment.pageIndex = 1;
        fragment.loadVideos();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRetry() {
        // false marks an append. pageIndex moves on before the call, so after page 2 it becomes 3
        // and the call asks for page 3.
        fragment.refreshing = false;
        fragment.pageIndex++;
        fragment.loadVideos();
    }

    @Override
    public void onPageChanged(int position) {

    }
}
