/*
 * Passes a click on the cell's root view to the cell's ItemClickListener, with the position held
 * at click time, and does nothing when no listener is set.
 */
package com.calberio.portal.widget;

import android.view.View;

class ItemClickForwarder implements View.OnClickListener {
    final PayRecordCell owner;

    ItemClickForwarder(PayRecordCell payRecordCell) {
        owner = payRecordCell;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(owner.position, v);
        }
    }
}
