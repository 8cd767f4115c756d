/*
 * Makes the clicked item's "code" the adapter's selection and asks the list to redraw, then
 * reports the position to the listener if one is set.
 */
package com.calberio.portal.adapter;

import android.view.View;

import org.json.JSONObject;

class RelationBindClickListener implements View.OnClickListener {

    final JSONObject item;
    final int position;
    final RelationBindAdapter adapter;
    RelationBindClickListener(RelationBindAdapter adapter, JSONObject item, int position){
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.selectedCode = item.optString("code");
        // selectedCode is updated before the callback, so the listener already sees the new
        // selection.
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) adapter.listener.onRelationSelected(position);
    }
}
