/*
 * Reply-dialog listener that only stores the sent text as the activity's draftText. Nothing is
 * sent from here; the text waits as a draft.
 */
package com.calberio.portal.vod;

import com.calberio.portal.vod.question.ReplyDialog;

class SearchTextCallback implements ReplyDialog.ReplyListener {
     final SuperPlayerActivity activity;

    SearchTextCallback(final SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String text) {
        activity.draftText = text;
    }
}
