/*
 * Forwards each row click's parent, view, position and id unchanged to the owner's Listener, read
 * at click time; clicks arriving while it is null are dropped.
 */
package com.utils.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a FullListView's row clicks to its Listener.
 */
class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final FullListView owner;

    ItemClickForwarder(FullListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.listener != null) {
            owner.listener.onItemClick(parent, view, position, id);
        }
    }
}
