/*
 * Click handler that closes NoticeReplyActivity with finish, without submitting any reply first.
 */
package com.calberio.portal.message;

import android.view.View;

class NoticeReplyFinishListener implements View.OnClickListener {

  NoticeReplyFinishListener(NoticeReplyActivity activity) {
    this.activity = activity;
  }

  private final NoticeReplyActivity activity;
  @Override
  public void onClick(View v) {
    this.activity.finish();
  }
}
