package com.calberio.portal.vod;

import android.content.DialogInterface;

/**
 * Resumes playback and restores the draft only when wasPlaying is false and the play state is not
 * 4.
 */
class InputDialogDismissListener implements DialogInterface.OnDismissListener {
     final SuperPlayerActivity activity;

    InputDialogDismissListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.wasPlaying && activity.playerView.getPlayState() != 4) {
            activity.playerView.onResume();
            activity.barEdit.setText(activity.draftText);
            // barrageEdit can be null here, while barEdit is used unchecked.
            if (activity.barrageEdit != null) {
                activity.barrageEdit.setText(activity.draftText);
            }
        }
    }
}
