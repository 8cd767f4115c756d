/*
 * Confirm handler for a message dialog. When the dialog was raised for the play-sign request,
 * confirming closes the player activity; for any other task type, confirming does nothing here.
 */
package com.calberio.portal.vod;

import com.calberio.portal.widget.MsgDialog;
import com.model.ApiTask;

class MsgDialogCallback implements MsgDialog.ConfirmCallback {
     final SuperPlayerActivity activity;
     final ApiTask.TaskType taskType;

    MsgDialogCallback(SuperPlayerActivity activity, ApiTask.TaskType taskType) {
        this.activity = activity;
        this.taskType = taskType;
    }

    @Override
    public void onConfirm() {
        if (taskType == ApiTask.TaskType.TaskType_Video_GetPlaySign) {
            activity.finish();
        }
    }
}
