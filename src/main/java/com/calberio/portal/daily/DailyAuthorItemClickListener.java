/*
 * Handles the author adapter's item action by sending a follow request for that row's "id" through
 * the owning fragment; missing or empty data and rows that are not objects are ignored.
 */
package com.calberio.portal.daily;

import android.view.View;

import com.calberio.portal.adapter.DailyAuthorAdapter;

import org.json.JSONObject;

class DailyAuthorItemClickListener implements DailyAuthorAdapter.ItemActionListener {
    final DailyCollectFragment fragment;

    DailyAuthorItemClickListener(DailyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(int itemPosition, View view) {
        if (fragment.collectItems == null || fragment.collectItems.length() == 0) {
            return;
        }
        JSONObject item = fragment.collectItems.optJSONObject(itemPosition);
        if (item == null) {
            return;
        }
        String id = item.optString("id");
        // The position is stored before the request because the follow response uses it to flip
        // that row's followed state.
        fragment.selectedPosition = itemPosition;
        fragment.followAuthor(id);
    }
}
