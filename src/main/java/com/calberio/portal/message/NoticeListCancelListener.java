/*
 * A dialog button handler with an empty body, so this button triggers no action of its own.
 */
package com.calberio.portal.message;

import android.content.DialogInterface;

class NoticeListCancelListener implements DialogInterface.OnClickListener {
    final NoticeListActivity activity;

    NoticeListCancelListener(NoticeListActivity noticeListActivity) {
        this.activity = noticeListActivity;
    }

    @Override
    public void onClick(DialogInterface alertDialog, int i) {
    }
}
