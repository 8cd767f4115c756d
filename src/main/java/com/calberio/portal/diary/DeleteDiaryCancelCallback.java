/*
 * Cancel handler for the delete-diary confirmation dialog; it does nothing, so the diary and the
 * screen stay as they are.
 */
package com.calberio.portal.diary;

import com.calberio.portal.widget.MsgDialog;

class DeleteDiaryCancelCallback implements MsgDialog.CancelCallback {
    final DiaryMenuActionListener outer;

    DeleteDiaryCancelCallback(DiaryMenuActionListener diaryMenuActionListener) {
        this.outer=diaryMenuActionListener;
    }

    @Override
    public void onCancel() {
    }
}
