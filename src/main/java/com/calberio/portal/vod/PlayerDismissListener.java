/*
 * On dialog dismissal, resumes the player if it exists. It then sets pendingQuestion true and
 * questionShowing false, the same flag pair the question callbacks set after skip or reset.
 */
package com.calberio.portal.vod;

import android.content.DialogInterface;

class PlayerDismissListener implements DialogInterface.OnDismissListener {
     final SuperPlayerActivity activity;

    PlayerDismissListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.playerView != null) {
            activity.playerView.onResume();
        }
        activity.pendingQuestion = true;
        activity.questionShowing = false;
    }
}
