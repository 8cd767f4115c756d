/*
 * Same as the other reply click handler: each click just calls submitReply on its
 * NoticeReplyActivity.
 */
package com.calberio.portal.message;

import android.view.View;

class NoticeReplyBackListener2 implements View.OnClickListener {

  NoticeReplyBackListener2(NoticeReplyActivity activity) {
    this.activity = activity;
  }

  private final NoticeReplyActivity activity;
  @Override
  public void onClick(View v) {
    activity.submitReply();
  }
}
