/*
 * Second click handler with the same behaviour: each click calls NoticeDetailActivity.submitReply
 * and nothing more.
 */
package com.calberio.portal.message;

import android.view.View;

class NoticeDetailBackListener2 implements View.OnClickListener {

    NoticeDetailBackListener2(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    private final NoticeDetailActivity activity;

    @Override
    public void onClick(View v) {
        this.activity.submitReply();
    }
}
