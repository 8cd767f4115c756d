/*
 * Click handler that flips the "isCheck" flag on one tag's JSON object and then redraws the list
 * through the activity's tagAdapter.
 */
package com.calberio.portal.community;

import android.view.View;

import org.json.JSONException;

class CommunityTagClickListener implements View.OnClickListener {

    final TagAdapter tagAdapter;
    final int position;
    CommunityTagClickListener(TagAdapter tagAdapter, int position) {
        this.tagAdapter = tagAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // The state lives in the JSON data rather than the view, so a redraw shows it and
            // recycled views cannot lose it. A missing flag reads as false, so the first click
            // sets it to true.
            if (tagAdapter.tags.optJSONObject(position).optBoolean("isCheck")) {
                tagAdapter.tags.optJSONObject(position).put("isCheck", false);
            } else {
                tagAdapter.tags.optJSONObject(position).put("isCheck", true);
            }
            tagAdapter.activity.tagAdapter.notifyDataSetChanged();
        } catch (JSONException javae) {
            javae.printStackTrace();
        }
    }
}
