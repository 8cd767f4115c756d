/*
 * Routes the barrage adapter's row actions to RaiseHandFragment: reply opens the reply dialog,
 * understand sends a request through loadReplies, and delete first shows a confirmation dialog
 * whose confirm callback calls deleteBarrage with the reply id.
 */
package com.calberio.portal.vod.fragment;

import com.calberio.portal.vod.adapter.VodBarrageReplyAdapter;

class ReplyActionListener implements VodBarrageReplyAdapter.BarrageReplyListener {

    final RaiseHandFragment fragment;

    ReplyActionListener(RaiseHandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(String id, String userName) {
        fragment.showReplyDialog(id, userName);
    }

    @Override
    public void onUnderstand(String id, String understand) {
        fragment.loadReplies(id, understand);
    }

    @Override
    public void onDelete(String replyId) {
        fragment.showMsgDialog("是否確認刪除？", new DeleteConfirmListener(this, replyId), new DeleteCancelListener(this));
    }

}
