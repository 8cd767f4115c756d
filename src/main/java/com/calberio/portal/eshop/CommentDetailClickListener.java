/*
 * Opens the reply detail page for one comment in CommentWebActivity, passing a built page address
 * and a localized title as extras.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.model.ApiClient;

import org.json.JSONObject;

class CommentDetailClickListener implements View.OnClickListener {
    final CommentListActivity.CommentAdapter holder;
    final JSONObject json;

    CommentDetailClickListener(CommentListActivity.CommentAdapter holder, JSONObject json) {
        this.holder = holder;
        this.json = json;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.activity.context, CommentWebActivity.class);
        // The query values come from the row JSON: dataId, the nested comment's id as parentId,
        // the session token and dataType. optInt gives 0 for an absent key, so dataId "42",
        // comment id 7 and dataType 1 give dataId=42&parentId=7&token=...&dataType=1.
        intent.putExtra("url", "https://app.portal.example/front/page/daily/comment/detail/star_comment_detail.html?dataId=" + json.optString("dataId") + "&parentId=" + json.optJSONObject("comment").optInt("id") + "&token=" + ApiClient.getInstance(holder.activity.context).getToken() + "&dataType=" + json.optInt("dataType"));
        intent.putExtra("title", holder.activity.getString(R.string.eshop_comment_reply_detail));
        holder.activity.startActivity(intent);
    }
}
