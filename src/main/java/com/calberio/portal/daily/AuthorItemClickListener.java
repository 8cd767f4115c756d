/*
 * Opens the author category list for a tapped row, reading that row's name and id from the owning
 * DailyMainFragment's classList JSON array.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class AuthorItemClickListener implements AdapterView.OnItemClickListener {
    final DailyMainFragment owner;
    AuthorItemClickListener(DailyMainFragment fragment) {
        owner = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject ji = owner.classList.optJSONObject(position);
        // Rows with no JSON object at that index, including out-of-range positions, are ignored.
        if (ji != null) {
            Intent intent = DailyCateListActivity.newClassIntent(owner.hostActivity, ji.optString("name"), ji.optString("id"), DailyCateListActivity.CateType.Author);
            owner.startActivity(intent);
        }
    }
}
