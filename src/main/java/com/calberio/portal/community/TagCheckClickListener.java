/*
 * Toggles the "isCheck" flag of one tag inside the adapter's shared array. It then asks the
 * activity's classFlowAdapter to redraw, so the new style appears.
 */
package com.calberio.portal.community;

import android.view.View;

import org.json.JSONException;

class TagCheckClickListener implements View.OnClickListener {
    final SponsorTagAdapter owner;
    final int position;

    TagCheckClickListener(SponsorTagAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            if (owner.array.optJSONObject(this.position).optBoolean("isCheck")) {
                owner.array.optJSONObject(this.position).put("isCheck", false);
            } else {
                owner.array.optJSONObject(this.position).put("isCheck", true);
            }

            // The change is written to the JSON data only, so the tags show it only after this
            // redraw.
            owner.activity.classFlowAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
