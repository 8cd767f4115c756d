/*
 * Handles a tap on an interest option by updating the "selected" flags in the shared JSON array
 * according to the config's "type". It then redraws the owning InterestSelectAdapter and hands the
 * click to that adapter's item listener. "price_type" and "character" act as single choice, and
 * every other type toggles the tapped entry alone.
 */
package com.calberio.portal.community.adapter;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InterestItemClickListener implements AdapterView.OnItemClickListener {
    final InterestSelectAdapter adapter;
    final JSONArray items;
    final JSONObject config;

    InterestItemClickListener(InterestSelectAdapter adapter, JSONArray items, JSONObject config) {
        this.adapter = adapter;
        this.items = items;
        this.config = config;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry. Its old value decides the flip inside the loops.
        JSONObject item = items.optJSONObject(position);
        try {
            // Single choice: the tapped entry flips and all others are cleared. For example,
            // [false,true] tapped at 1 gives [false,false], and tapped at 0 gives [true,false].
            if (config.optString("type").equals("price_type")) {
                for (int indx = 0; indx < items.length(); indx++) {
                    if (indx == position) {
                        items.optJSONObject(indx).put("selected", !item.optBoolean("selected"));
                    } else {
                        items.optJSONObject(indx).put("selected", false);
                    }
                }
            } else if (config.optString("type").equals("character")) {
                for (int indx = 0; indx < items.length(); indx++) {
                    if (indx == position) {
                        items.optJSONObject(indx).put("selected", !item.optBoolean("selected"));
                    } else {
                        items.optJSONObject(indx).put("selected", false);
                    }
                }
                // selectable is true only when entry 0 is now selected. Deselecting entry 0 or
                // tapping any other entry sets it false.
                if (position == 0 && items.optJSONObject(position).optBoolean("selected")) {
                    adapter.selectable = true;
                } else {
                    adapter.selectable = false;
                }
            } else {
                // Multi-select: only the tapped entry changes, and the others keep their flags.
                item.put("selected", !item.optBoolean("selected"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // Runs after the flags are written, so the outer listener reads the new state.
        adapter.itemClickListener.onItemClick(parent, view, position, id);
    }
}
