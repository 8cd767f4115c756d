package com.utils.widget;

import android.database.DataSetObserver;

/**
 * A change in the adapter's groups ends a pending load of more rows and is passed to the list's
 * DataListener; invalidated groups start a new round.
 */
class ExpandableDataSetObserver extends DataSetObserver {
    final ReadmoreExpandableListView list;

    ExpandableDataSetObserver(ReadmoreExpandableListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        list.initListeners();
        if (list.dataListener != null) {
            list.dataListener.onDataEnd();
        }
    }

    @Override
    public void onInvalidated() {
        if (list.dataListener != null) {
            list.dataListener.onDataStart();
        }
    }
}
