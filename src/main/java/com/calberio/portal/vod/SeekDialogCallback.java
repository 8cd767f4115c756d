/*
 * Keeps the player in step with a question dialog. Answers go to replyQuestion, and a finished set
 * closes the dialog and shows success dialog type 2. Reset seeks back to the stored position and
 * resumes, and skip resumes in place. Reset and skip both set pendingQuestion true and
 * questionShowing false.
 */
package com.calberio.portal.vod;

import com.calberio.portal.vod.question.QuestionDialogFragment;

class SeekDialogCallback implements QuestionDialogFragment.QuestionDialogListener {
     final SuperPlayerActivity activity;
     final long seekPosition;

    SeekDialogCallback(SuperPlayerActivity activity, long seekto) {
        this.activity = activity;
        this.seekPosition = seekto;
    }

    @Override
    public void onAnswer(String questionId, String answer, Boolean isFinish) {
        activity.replyQuestion(questionId, answer);
        if (isFinish) {
            activity.questionDialog.dismiss();
            activity.showSuccessDialog(activity.questionDialog, 2);
        }
    }

    @Override
    public void onReset() {
        activity.questionDialog.dismiss();
        // Seeking before onResume makes playback restart from seekPosition rather than from the
        // current position.
        activity.playerView.onSeekTo(seekPosition);
        activity.playerView.onResume();
        activity.pendingQuestion = true;
        activity.questionShowing = false;
    }

    @Override
    public void onSkip() {
        activity.questionDialog.dismiss();
        activity.playerView.onResume();
        activity.pendingQuestion = true;
        activity.questionShowing = false;
    }
}
