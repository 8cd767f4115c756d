/*
 * Opens NoticeWebActivity for a link in the notice detail and sends both the URL and the whole
 * notice as JSON text.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

class NoticeWebLinkListener implements View.OnClickListener {

    final NoticeDetailActivity activity;
    final String url;

    NoticeWebLinkListener(NoticeDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from activity.context, while startActivity is called on the activity
        // itself.
        Intent intent = new Intent(this.activity.context, NoticeWebActivity.class);
        intent.putExtra("url", this.url);
        intent.putExtra("data", this.activity.noticeObj.toString());
        this.activity.startActivity(intent);
    }
}
