/*
 * Opens a captured link in WebViewActivity. The activity context and the start call both come from
 * the adapter's ActivityListActivity.
 */
package com.calberio.portal.community;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.WebViewActivity;

import org.json.JSONObject;

class ArticleLinkClickListener implements View.OnClickListener {
    final ActivityLinkAdapter adapter;
    final JSONObject link;

    ArticleLinkClickListener(ActivityLinkAdapter activityLinkAdapter, JSONObject linkObject) {
        this.adapter = activityLinkAdapter;
        this.link = linkObject;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity.context, WebViewActivity.class);
        // The url is read when the click happens. optString gives an empty string if the link has
        // no url.
        intent.putExtra("url", this.link.optString("url"));
        this.adapter.activity.startActivity(intent);
    }
}
