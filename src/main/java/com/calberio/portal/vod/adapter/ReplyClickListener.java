/*
 * Passes a tap on a comment's reply button to the adapter's BarrageReplyListener with the comment
 * id and the label built at bind time ("我：" or the sender name plus "："); it is skipped without a
 * listener.
 */
package com.calberio.portal.vod.adapter;

import android.view.View;

import org.json.JSONObject;

class ReplyClickListener implements View.OnClickListener {
    final VodBarrageReplyAdapter.ReplyViewHolder holder;
    final JSONObject item;
    final String replyTo;

    ReplyClickListener(VodBarrageReplyAdapter.ReplyViewHolder holder, JSONObject item, String replyTo) {
        this.holder = holder;
        this.item = item;
        this.replyTo = replyTo;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onReply(item.optString("id"), replyTo);
        }
    }
}
