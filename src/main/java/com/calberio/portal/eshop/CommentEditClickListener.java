/*
 * Opens CommentAddActivity in edit mode for one comment row, passing pageType 2 and the row's JSON
 * serialized as a string.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class CommentEditClickListener implements View.OnClickListener {
    final CommentListActivity.CommentAdapter holder;
    final JSONObject json;

    CommentEditClickListener(CommentListActivity.CommentAdapter holder, JSONObject json) {
        this.holder = holder;
        this.json = json;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.activity.context, CommentAddActivity.class);
        intent.putExtra("pageType",2);
        intent.putExtra("data",json.toString());
        // Request code 101 lets the list screen recognise the editor's result when it returns; the
        // reply action uses the same code.
        holder.activity.startActivityForResult(intent,101);
    }
}
