/*
 * Task that passes the activity's detailJson to its share method, read when the task runs rather
 * than when it was created.
 */
package com.calberio.portal.community;

class UpdateDetailRunnable implements Runnable {
   final ActivityClassDetailActivity.JsInterface owner;

   UpdateDetailRunnable(ActivityClassDetailActivity.JsInterface owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      ActivityClassDetailActivity activity = this.owner.activity;
      activity.share(activity.detailJson);
   }
}
