/*
 * Opens the url field of a link object with an ACTION_VIEW intent started from the question cell's
 * context. If that fails, it shows a toast instead.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.utils.DialogUtils;

import org.json.JSONObject;

class OpenLinkClickListener implements View.OnClickListener {
    final JSONObject link;
    final NoticeDetailActivity.QuestionCell activity;

    OpenLinkClickListener(NoticeDetailActivity.QuestionCell adapter, JSONObject link) {
        activity = adapter;
        this.link = link;
    }

    public void onClick(View v) {
        // Any exception, such as a uri that no installed app can handle, is caught and turned into
        // the toast.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link.optString("url")));
            activity.context.startActivity(intent);
        } catch (Exception e) {
            DialogUtils.showToast("無效地址");
            e.printStackTrace();
        }
    }
}
