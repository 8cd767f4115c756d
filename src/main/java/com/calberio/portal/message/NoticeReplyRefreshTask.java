/*
 * Runnable that redraws the reply list by notifying the activity's listAdapter, so it can be
 * posted to run later.
 */
package com.calberio.portal.message;

class NoticeReplyRefreshTask implements Runnable {

  NoticeReplyRefreshTask(NoticeReplyActivity activity) {
    this.activity = activity;
  }

  private final NoticeReplyActivity activity;
  @Override
  public void run() {
    this.activity.listAdapter.notifyDataSetChanged();
  }
}
