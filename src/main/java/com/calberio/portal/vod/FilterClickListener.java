/*
 * Flips the isOpen flag stored in the group's own JSON object and redraws the group list.
 */
package com.calberio.portal.vod;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens or folds a filter group's tag grid.
 */
class FilterClickListener implements View.OnClickListener {
    final VodSelectTagActivity.TagGroupAdapter adapter;
    final int position;
    final JSONObject group;
    final JSONArray list;

    FilterClickListener(VodSelectTagActivity.TagGroupAdapter adapter, int position, JSONObject group, JSONArray list) {
        this.adapter = adapter;
        this.position = position;
        this.group = group;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        try {
            // optBoolean gives false when isOpen is absent, so the first tap opens the group.
            group.put("isOpen", !group.optBoolean("isOpen"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole group adapter is redrawn, because the flag lives only in the JSON.
        adapter.notifyDataSetChanged();
    }
}
