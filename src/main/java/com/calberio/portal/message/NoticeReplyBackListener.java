/*
 * Click handler whose only action is calling NoticeReplyActivity.submitReply, so submitting lives
 * in the activity.
 */
package com.calberio.portal.message;

import android.view.View;

class NoticeReplyBackListener implements View.OnClickListener {

  NoticeReplyBackListener(NoticeReplyActivity activity) {
    this.activity = activity;
  }

  private final NoticeReplyActivity activity;
  @Override
  public void onClick(View v) {
    this.activity.submitReply();
  }
}
