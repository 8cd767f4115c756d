/*
 * Cancel callback for the delete-confirmation dialog; onCancel does nothing, so cancelling leaves
 * the reply in place.
 */
package com.calberio.portal.vod.fragment;

import com.calberio.portal.widget.MsgDialog;

class DeleteCancelListener implements MsgDialog.CancelCallback {

    final ReplyActionListener host;

    DeleteCancelListener(ReplyActionListener host) {
        this.host = host;
    }

    @Override
    public void onCancel() {

    }
}
