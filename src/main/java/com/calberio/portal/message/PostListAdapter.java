/*
 * Lists group posts from a JSONArray, one inflated item per post. Each item shows the post's text,
 * a check drawable chosen by post_check and an icon whose drawable resource comes from post_icon.
 * Recycled views are reused, and a null array gives no rows.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class PostListAdapter extends BaseListAdapter {
    final GroupInfoActivity.CellAdapter owner;
    final JSONArray posts;

    PostListAdapter(GroupInfoActivity.CellAdapter owner, JSONArray posts) {
        this.owner = owner;
        this.posts = posts;
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewGroup.inflate(owner.activity, R.layout.item_groupinfo_post, null);
        }

        JSONObject post = posts.optJSONObject(position);

        ((TextView) convertView.findViewById(R.id.post_text)).setText(post.optString("post_text"));
        // A missing post_check reads as false, so the row shows the unchecked drawable.
        convertView.findViewById(R.id.post_form_check).setBackgroundResource(post.optBoolean("post_check")
                ? R.drawable.form_check_on : R.drawable.form_check_off);
        // post_icon must be a drawable resource id. A missing value gives 0, which clears the
        // background.
        convertView.findViewById(R.id.post_icon).setBackgroundResource(post.optInt("post_icon"));

        // Each bind sets a new NoOpClickListener holding this adapter, replacing whatever a reused
        // view had before.
        convertView.setOnClickListener(new NoOpClickListener(this));

        return convertView;
    }
}
