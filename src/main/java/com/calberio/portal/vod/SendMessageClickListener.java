/*
 * Send handler for the inline barrage field. An empty field opens the reply dialog instead.
 * Otherwise the text is posted with the current position, and both edit fields and the draft are
 * cleared.
 */
package com.calberio.portal.vod;

import android.text.TextUtils;
import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
     final SuperPlayerActivity activity;

    SendMessageClickListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (TextUtils.isEmpty(activity.barrageEdit.getText().toString())) {
            activity.showReplyDialog();

        } else {
            activity.barrageText = " 我：" + activity.barrageEdit.getText().toString();
            activity.requestAction(activity.barrageEdit.getText().toString(), activity.position + "");
            // All three are cleared so that the reply dialog's dismiss listener, which copies
            // draftText back into the fields, cannot restore the sent text.
            activity.barEdit.setText("");
            activity.barrageEdit.setText("");
            activity.draftText = "";
        }
    }
}
