package com.utils.widget;

/**
 * When the list asks for more rows, the FullListView is loading and its Listener fetches the
 * next page in onRetry.
 */
class ListRemoreListener implements ReadmoreListView.RemoreListener {
    final FullListView owner;

    ListRemoreListener(FullListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.state = FullListView.STATE_LOADING;
        if (owner.listener != null) {
            owner.listener.onRetry();
        }
    }
}
