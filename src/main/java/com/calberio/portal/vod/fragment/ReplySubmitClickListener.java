/*
 * Send-button handler for the reply dialog: ignores empty text, otherwise passes the stored
 * barrage id and the dialog text to sendBarrage and closes the dialog.
 */
package com.calberio.portal.vod.fragment;

import android.text.TextUtils;
import android.view.View;

class ReplySubmitClickListener implements View.OnClickListener {

    final RaiseHandFragment fragment;
    /**
     * Holds the id of the barrage being answered, as passed by showReplyDialog, not the reply
     * text.
     */
    final String content;

    ReplySubmitClickListener(RaiseHandFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // Reads the dialog most recently stored by showReplyDialog; empty text keeps the dialog
        // open.
        if (TextUtils.isEmpty(fragment.replyDialog.getText())) {
            return;
        }

        fragment.sendBarrage(content, fragment.replyDialog.getText());

        fragment.replyDialog.dismiss();
    }
}
