/*
 * Toggles the understand state of one child reply when its icon is tapped. It writes the new state
 * and count straight into the reply's JSONObject, refreshes the child list, and then reports the
 * parent comment id and the reply id to the outer adapter's listener.
 */
package com.calberio.portal.vod.adapter;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ChildUnderstandClickListener implements View.OnClickListener {
    final ChildReplyAdapter childAdapter;
    final JSONObject item;

    ChildUnderstandClickListener(ChildReplyAdapter childAdapter, JSONObject item) {
        this.childAdapter = childAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            // State 1 means understood, and a tap moves it to 2 and lowers the count (5 becomes
            // 4); any other state becomes 1 and raises the count.
            if (item.optInt("understand") == 1) {
                item.put("understand", 2);
                if (item.optInt("understand") > 0) {
                    item.put("understandCount", item.optInt("understandCount") - 1);
                }
            } else {
                item.put("understand", 1);
                item.put("understandCount", item.optInt("understandCount") + 1);
            }
            childAdapter.notifyDataSetChanged();
            if (childAdapter.holder.adapter.listener != null) {
                childAdapter.holder.adapter.listener.onUnderstand(childAdapter.parentComment.optString("id"), item.optString("id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
