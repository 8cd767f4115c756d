/*
 * Confirm handler for the delete-diary dialog: it shows a loading dialog, then sends the delete
 * request for the activity's current diary id.
 */
package com.calberio.portal.diary;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

class DeleteDiaryConfirmCallback implements MsgDialog.ConfirmCallback {
    final DiaryMenuActionListener outer;

    DeleteDiaryConfirmCallback(DiaryMenuActionListener diaryMenuActionListener) {
        this.outer=diaryMenuActionListener;
    }

    @Override
    public void onConfirm() {
        outer.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        // The activity is passed as the task's receiver, so the response is handled there.
        ApiClient.getInstance(outer.activity).executeTask(ApiClient.buildDiaryDeleteParams(outer.activity.diaryId), outer.activity);
    }
}
