/*
 * Forwards a click to the owning item's listener only when the item's status is 2.
 */
package com.calberio.portal.widget;

import android.view.View;

import org.json.JSONObject;

class StatusClickListener implements View.OnClickListener {

    final ImageItemView owner;
    final JSONObject data;

    StatusClickListener(ImageItemView owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {

        // Reports the owner's stored position together with the clicked view. When there is no
        // listener or the status differs, the click is ignored.
        if (owner.listener != null && data.optInt("status") == 2) {
            if (owner.listener != null) {
                owner.listener.onItemClick(owner.position, v);
            }
        }
    }
}
