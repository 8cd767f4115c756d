/*
 * Click handler that resubmits the reply by calling the activity's submitReply on every click of
 * the view it is attached to.
 */
package com.calberio.portal.message;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final NoticeReplyActivity activity;

    ReloadClickListener(NoticeReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitReply();
    }
}
