package com.utils.widget;

/**
 * When the list asks for more rows, the FullExpandableListView is loading and its Listener
 * fetches the next page in onRetry.
 */
class ExpandableRemoreListener implements ReadmoreExpandableListView.RemoreListener {
    final FullExpandableListView owner;

    ExpandableRemoreListener(FullExpandableListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.state = FullExpandableListView.STATE_LOADING;
        if (owner.listener != null) {
            owner.listener.onRetry();
        }
    }
}
