/*
 * Passes a tap on a comment's delete button to the outer adapter's BarrageReplyListener with the
 * comment's "id"; it does nothing without a listener and does not remove the row itself.
 */
package com.calberio.portal.vod.adapter;

import android.view.View;

import org.json.JSONObject;

class DeleteClickListener implements View.OnClickListener {
    final VodBarrageReplyAdapter.ReplyViewHolder holder;
    final JSONObject item;

    DeleteClickListener(VodBarrageReplyAdapter.ReplyViewHolder holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onDelete(item.optString("id"));
        }
    }
}
