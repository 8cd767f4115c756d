package com.utils.widget;

import android.view.View;

/**
 * Shows a FullListView's none view while its adapter is empty, unless hideNoneView was called.
 */
class ListDataListener implements ReadmoreListView.DataListener {
    final FullListView owner;

    ListDataListener(FullListView owner) {
        this.owner = owner;
    }

    @Override
    public void onDataStart() {
        owner.setNoneViewVisibility(View.GONE);
    }

    @Override
    public void onDataEnd() {
        if (!owner.noneHidden && owner.adapter != null) {
            owner.setNoneViewVisibility(owner.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
