package com.utils.widget;

import android.database.DataSetObserver;

/**
 * A change in the adapter's rows ends a pending load of more rows and is passed to the list's
 * DataListener; invalidated rows start a new round.
 */
class ListDataSetObserver extends DataSetObserver {
    final ReadmoreListView list;

    ListDataSetObserver(ReadmoreListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        list.resetLoading();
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
