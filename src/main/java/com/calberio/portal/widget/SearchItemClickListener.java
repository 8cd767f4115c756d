/*
 * Row click handler for a ListDialog. The dialog is dismissed before itemSelectListener gets the
 * clicked position, and only the position is passed, not the row's data.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Closes the list and reports the chosen row.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialog dialog;

    SearchItemClickListener(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (dialog.itemSelectListener != null) {
            dialog.itemSelectListener.onItemSelected(position);
        }
    }
}
