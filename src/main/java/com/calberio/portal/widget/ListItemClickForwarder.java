/*
 * Turns a tap on any order row inside the month list into a click on the whole cell. The row index
 * is ignored, and the cell's position and root view are reported.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickForwarder implements AdapterView.OnItemClickListener {

    final PayRecordCell host;

    ListItemClickForwarder(PayRecordCell payRecordCell) {
        host = payRecordCell;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (host.itemClickListener != null) {
            host.itemClickListener.onItemClick(host.position, host.rootView);
        }
    }
}
