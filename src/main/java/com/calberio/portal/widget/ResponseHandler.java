/*
 * Meeting-join reply handler for a MeetingJoinClickListener. Unlike the count check in
 * MeetingResponseHandler, it launches the meeting for any non-null result that is not an Error.
 * The loading dialog is removed first, and the other callbacks are empty.
 */
package com.calberio.portal.widget;

import com.calberio.portal.BaseActivity;
import com.model.ApiTask;
import com.utils.DialogUtils;

class ResponseHandler implements ApiTask.TaskListener{
    ResponseHandler(MeetingJoinClickListener holder){
        owner = holder;
    }
    final MeetingJoinClickListener owner;
    @Override
    public void onTaskStart(ApiTask.TaskType type) {

    }

    @Override
    public void onTaskProgress(ApiTask.TaskType type, int ans, int counter) {

    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        // The cast requires the cell's context to be a BaseActivity.
        BaseActivity activity = (BaseActivity)owner.cell.context;
        activity.removeDialog(BaseActivity.DIALOG_LOADING);
        if(result==null) return;
        if(result instanceof Error){
            DialogUtils.showToast(((Error) result).getMessage());
            return;
        }
        this.owner.cell.launchJitsiMeet(this.owner.meetingInfo);
    }

    @Override
    public void onTaskResultWithTag(ApiTask.TaskType type, Object result, Object tag) {

    }

    @Override
    public void onTaskCancelled(ApiTask.TaskType type) {

    }
}
