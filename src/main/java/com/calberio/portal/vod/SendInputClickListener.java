/*
 * Send button handler for the reply dialog. Empty text is ignored. Text is sent only when playback
 * has started and has not reached PLAYSTATE_END; otherwise a message is shown and the dialog stays
 * open.
 */
package com.calberio.portal.vod;

import android.text.TextUtils;
import android.view.View;

import com.tencent.liteav.demo.play.SuperPlayerView;

class SendInputClickListener implements View.OnClickListener {
     final SuperPlayerActivity activity;

    SendInputClickListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (TextUtils.isEmpty(activity.replyDialog.getText())) {
            return;
        }

        // On a valid send, the text goes out with the current position as a string. The draft is
        // cleared, the dialog closes, and playback resumes only when wasPlaying is false.
        if (activity.playStarted && activity.playerView.getPlayState() != SuperPlayerView.PLAYSTATE_END) {
            activity.barrageText = " 我：" + activity.replyDialog.getText();
            activity.requestAction(activity.replyDialog.getText(), activity.position + "");
            activity.draftText = "";
            activity.replyDialog.dismiss();
            if (!activity.wasPlaying) {
                activity.playerView.onResume();
            }
        } else {
            activity.showMessage("視頻播放中或暫停狀態才能舉手發言");
        }
    }
}
