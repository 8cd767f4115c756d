package com.utils.widget;

import android.widget.AbsListView;

/**
 * Reports a FullExpandableListView's scrolling to its Listener's onPageChanged: STATE_DONE when
 * the list comes to rest, MODE_FIVE when it starts moving and TYPE_FOOTER when the last row
 * comes into view.
 */
class ExpandableScrollForwarder implements AbsListView.OnScrollListener {
    final FullExpandableListView owner;

    ExpandableScrollForwarder(FullExpandableListView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.listener != null) {
            owner.listener.onPageChanged(scrollState == SCROLL_STATE_IDLE ? FullExpandableListView.STATE_DONE : FullExpandableListView.MODE_FIVE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int state = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount ? FullExpandableListView.TYPE_FOOTER : FullExpandableListView.TYPE_NORMAL;
        if (state != owner.lastState) {
            owner.lastState = state;
            if (state == FullExpandableListView.TYPE_FOOTER && owner.listener != null) {
                owner.listener.onPageChanged(FullExpandableListView.TYPE_FOOTER);
            }
        }
    }
}
