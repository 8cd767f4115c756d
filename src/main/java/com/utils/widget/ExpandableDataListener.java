package com.utils.widget;

import android.view.View;

/**
 * Shows a FullExpandableListView's none view while its adapter has no groups, unless
 * hideNoneView was called.
 */
class ExpandableDataListener implements ReadmoreExpandableListView.DataListener {
    final FullExpandableListView owner;

    ExpandableDataListener(FullExpandableListView owner) {
        this.owner = owner;
    }

    @Override
    public void onDataStart() {
        if (owner.noneView != null) {
            owner.noneView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataEnd() {
        if (!owner.noneHidden && owner.noneView != null && owner.adapter != null) {
            owner.noneView.setVisibility(owner.adapter.getGroupCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
