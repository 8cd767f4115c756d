/*
 * Sends the text typed in the activity's bar input as a comment, or opens the reply dialog when
 * that input is empty.
 */
package com.calberio.portal.vod;

import android.text.TextUtils;
import android.view.View;

class CommentSendClickListener implements View.OnClickListener {
    final SuperPlayerActivity activity;

    CommentSendClickListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(this.activity.barEdit.getText().toString())) {
            this.activity.showReplyDialog();
        } else {
            // Text is read for the display string and the request before any field is cleared;
            // clearing first would send an empty comment.
            this.activity.barrageText = " 我：" + this.activity.barEdit.getText().toString();
            this.activity.requestAction(this.activity.barEdit.getText().toString(), this.activity.position + "");
            this.activity.barEdit.setText("");
            if (this.activity.barrageEdit != null) {
                this.activity.barrageEdit.setText("");
            }
            this.activity.draftText = "";
        }
    }
}
