package com.calberio.portal.vod;

import android.content.DialogInterface;

import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * Resumes playback and restores the draft only when wasPlaying is false and the play state is not
 * PLAYSTATE_END.
 */
class InputDialogDismissListener implements DialogInterface.OnDismissListener {
     final SuperPlayerActivity activity;

    InputDialogDismissListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.wasPlaying && activity.playerView.getPlayState() != SuperPlayerView.PLAYSTATE_END) {
            activity.playerView.onResume();
            activity.barEdit.setText(activity.draftText);
            // barrageEdit can be null here, while barEdit is used unchecked.
            if (activity.barrageEdit != null) {
                activity.barrageEdit.setText(activity.draftText);
            }
        }
    }
}
