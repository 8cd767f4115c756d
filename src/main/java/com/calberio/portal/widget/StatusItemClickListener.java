/*
 * Forwards a list item click to the owning item's listener only when the item's status is 2.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class StatusItemClickListener implements AdapterView.OnItemClickListener {

    final ImageItemView owner;
    final JSONObject data;

    StatusItemClickListener(ImageItemView owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped row's position and view are not used. The owner's own position and root view
        // are reported instead, so every row in the list gives the same result.
        if (data.optInt("status") == 2) {
            if (owner.listener != null) {
                owner.listener.onItemClick(owner.position, owner.rootView);
            }
        }
    }
}
