package com.utils.widget;

import android.widget.AbsListView;

/**
 * Reports a FullListView's scrolling: every move to its ScrollListener, and to its Listener's
 * onPageChanged the states STATE_DONE when the list comes to rest, MODE_FIVE when it starts
 * moving and TYPE_FOOTER when the last row comes into view.
 */
class ListScrollForwarder implements AbsListView.OnScrollListener {
    final FullListView owner;

    ListScrollForwarder(FullListView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.listener != null) {
            owner.listener.onPageChanged(scrollState == SCROLL_STATE_IDLE ? FullListView.STATE_DONE : FullListView.MODE_FIVE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.scrollListener != null) {
            owner.scrollListener.onScroll(firstVisibleItem, visibleItemCount);
        }
        int state = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount ? FullListView.TYPE_FOOTER : FullListView.TYPE_NORMAL;
        if (state != owner.lastState) {
            owner.lastState = state;
            if (state == FullListView.TYPE_FOOTER && owner.listener != null) {
                owner.listener.onPageChanged(FullListView.TYPE_FOOTER);
            }
        }
    }
}
