/*
 * Takes the row count and row views from the dialog's itemViewFactory, read fresh at each call.
 * With no factory the count is 0, so the list asks for no views. Each item and id is simply its
 * position.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The rows of a ListDialog, as its ItemViewFactory makes them.
 */
class SearchPopAdapter extends BaseAdapter {
    final ListDialog dialog;

    SearchPopAdapter(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.itemViewFactory != null ? dialog.itemViewFactory.getSize() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return dialog.itemViewFactory.getItemView(position, convertView);
    }
}
