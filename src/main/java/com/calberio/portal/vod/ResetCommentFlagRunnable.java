/*
 * When run, clears pendingQuestion, the flag that the dismissal and question callbacks set to
 * true.
 */
package com.calberio.portal.vod;

class ResetCommentFlagRunnable implements Runnable {
     final SuperPlayerActivity activity;

    ResetCommentFlagRunnable(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingQuestion = false;
    }
}
