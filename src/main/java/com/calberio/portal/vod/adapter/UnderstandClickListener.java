/*
 * Toggles understand on a top-level comment, editing its JSONObject in place so the rebind after
 * notifyDataSetChanged shows the new icon and count. It then tells the listener, using an empty
 * reply id to mark the comment itself.
 */
package com.calberio.portal.vod.adapter;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class UnderstandClickListener implements View.OnClickListener {
    final VodBarrageReplyAdapter.ReplyViewHolder holder;
    final JSONObject item;

    UnderstandClickListener(VodBarrageReplyAdapter.ReplyViewHolder holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            // State 1 flips to 2 and the count drops by one; any other state, including a missing
            // key read as 0, becomes 1 and the count rises.
            if (item.optInt("understand") == 1) {
                item.put("understand", 2);
                if (item.optInt("understand") > 0) {
                    item.put("understandCount", item.optInt("understandCount") - 1);
                }
            } else {
                item.put("understand", 1);
                item.put("understandCount", item.optInt("understandCount") + 1);
            }
            holder.adapter.notifyDataSetChanged();

            if (holder.adapter.listener != null) {
                holder.adapter.listener.onUnderstand(item.optString("id"), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
