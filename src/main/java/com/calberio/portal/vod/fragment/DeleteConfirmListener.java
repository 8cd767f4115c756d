/*
 * Confirm callback for the delete dialog: it holds the reply id picked in ReplyActionListener and
 * hands it to RaiseHandFragment.deleteBarrage once the user confirms.
 */
package com.calberio.portal.vod.fragment;

import com.calberio.portal.widget.MsgDialog;

class DeleteConfirmListener implements MsgDialog.ConfirmCallback {

    final ReplyActionListener host;
    final String replyId;

    DeleteConfirmListener(ReplyActionListener host, String replyId) {
        this.host = host;
        this.replyId = replyId;
    }

    @Override
    public void onConfirm() {
        host.fragment.deleteBarrage(replyId);
    }

}
