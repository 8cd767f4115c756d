/*
 * Opens WebViewActivity for a link row, passing the item's url extra, which is empty when absent.
 * The item object is captured when the row is bound. The topic activity supplies the intent's
 * context and also starts it.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.WebViewActivity;

import org.json.JSONObject;

class DailyLinkClickListener implements android.view.View.OnClickListener {
    final DailyTopicAdapter2 adapter;
    final JSONObject item;

    DailyLinkClickListener(DailyTopicAdapter2 dailyTopicAdapter, JSONObject linkItem) {
        adapter = dailyTopicAdapter;
        item = linkItem;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity.context, WebViewActivity.class);
        intent.putExtra("url", item.optString("url"));
        adapter.activity.startActivity(intent);
    }
}
