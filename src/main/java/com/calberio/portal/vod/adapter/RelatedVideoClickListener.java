/*
 * Starts a new player activity for a tapped related video and finishes the current activity, so
 * the screen is replaced rather than stacked.
 */
package com.calberio.portal.vod.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.vod.SuperPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RelatedVideoClickListener implements View.OnClickListener {
    final VodVideoRelatedAdapter.VideoItemHolder holder;
    final JSONObject item;

    RelatedVideoClickListener(VodVideoRelatedAdapter.VideoItemHolder holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.getContext(), SuperPlayerActivity.class);
        // The intent holds the item serialized before play_status is reset below, so the new
        // player still gets the old play_status value.
        intent.putExtra("data", item.toString());
        intent.putExtra("isBackOpenWindows", false);
        if (item.optInt("play_status") == 1) {
            try {
                item.put("play_status", 0);
                holder.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The finish call after this casts the holder's context, so that context must be an
        // Activity.
        holder.getContext().startActivity(intent);
        ((Activity) holder.getContext()).finish();
    }
}
