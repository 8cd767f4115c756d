package com.utils.widget.recycler.listener;

/**
 * Asked for the next page when the list's "more" footer comes into view.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
