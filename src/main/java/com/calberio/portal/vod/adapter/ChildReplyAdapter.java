/*
 * Fills the nested list of child replies under one top-level barrage comment, drawing each JSON
 * reply as a coloured author label with text, a relative time with an understand count, and an
 * understand icon. Rows read the highlighted userId of the outer adapter through the holder. Each
 * icon gets a ChildUnderstandClickListener, which edits the reply object in place and calls
 * notifyDataSetChanged on this adapter.
 */
package com.calberio.portal.vod.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ChildReplyAdapter extends BaseAdapter {
    final VodBarrageReplyAdapter.ReplyViewHolder holder;
    final JSONArray replies;
    final String currentUserId;
    final JSONObject parentComment;

    ChildReplyAdapter(VodBarrageReplyAdapter.ReplyViewHolder holder, JSONArray replies, String currentUserId, JSONObject parentComment) {
        this.holder = holder;
        this.replies = replies;
        this.currentUserId = currentUserId;
        this.parentComment = parentComment;
    }

    @Override
    public int getCount() {
        // A comment with no replyList gives zero rows, so the nested list shows nothing.
        return replies != null ? replies.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Rows are recycled and a view is inflated only when none is passed in, so each view
            // set below is set again on every call.
            convertView = LayoutInflater.from(holder.getContext()).inflate(R.layout.item_vod_barrage_child_reply, null);
        }

        JSONObject data = replies.optJSONObject(position);

        TextView contentTv = convertView.findViewById(R.id.content_tv);
        TextView resumeTv = convertView.findViewById(R.id.resume_tv);
        ImageView comprehendImg = convertView.findViewById(R.id.comprehend_img);


        // The viewer's own replies are labelled "我：" and coloured #e3851b, as are replies by the
        // adapter's highlighted userId; other replies show the sender name in #282828.
        boolean replyMy = currentUserId.equals(data.optString("userId"));
        String replyTo = (replyMy ? "我：" : data.optString("userName") + "：");
        String color = "#282828";
        if (replyMy) {
            color = "#e3851b";
        }
        if (!TextUtils.isEmpty(holder.adapter.userId) && data.optString("userId").equals(holder.adapter.userId)) {
            color = "#e3851b";
        }


        // The label and the reply text are both HTML-escaped before the font and strong tags are
        // added, so markup in user content shows as plain text.
        contentTv.setText(Html.fromHtml("<font color='" + color + "'><strong>" + TextUtils.htmlEncode(replyTo) + "</strong></font>" + TextUtils.htmlEncode(data.optString("context"))));

        // An empty createTime shows "剛剛" in place of a formatted past time.
        if (TextUtils.isEmpty(data.optString("createTime"))) {
            resumeTv.setText("剛剛．" + data.optInt("understandCount") + "個明白");
        } else {
            resumeTv.setText(CommonUtils.formatPastTime(holder.getContext(), data.optString("createTime")) + "．" + data.optInt("understandCount") + "個明白");
        }


        if (data.optInt("understand") == 1) {
            comprehendImg.setImageResource(R.drawable.icon_comprehend_on);
        } else {
            comprehendImg.setImageResource(R.drawable.icon_comprehend_off);
        }
        comprehendImg.setOnClickListener(new ChildUnderstandClickListener(this, data));


        return convertView;
    }
}
