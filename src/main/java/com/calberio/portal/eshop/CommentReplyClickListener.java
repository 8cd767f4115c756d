/*
 * Opens CommentAddActivity in reply mode for one comment row, passing pageType 1 and the row's
 * JSON serialized as a string.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class CommentReplyClickListener implements View.OnClickListener {
    final CommentListActivity.CommentAdapter holder;
    final JSONObject json;

    CommentReplyClickListener(CommentListActivity.CommentAdapter holder, JSONObject json) {
        this.holder = holder;
        this.json = json;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.activity.context, CommentAddActivity.class);
        intent.putExtra("pageType",1);
        intent.putExtra("data",json.toString());
        // Uses request code 101, the same as the edit action, so both results arrive under one
        // code.
        holder.activity.startActivityForResult(intent,101);
    }
}
