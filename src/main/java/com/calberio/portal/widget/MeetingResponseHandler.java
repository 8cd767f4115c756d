/*
 * Handles the server reply to a meeting-join request for a MeetingJoinClickListener, using that
 * holder's cell and meetingInfo. Only onTaskResult does any work: it closes the loading dialog,
 * then either launches the meeting when the reply's "data" count is 1 or shows a wait notice.
 */
package com.calberio.portal.widget;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiTask;
import com.utils.DialogUtils;

import org.json.JSONObject;

class MeetingResponseHandler implements ApiTask.TaskListener{
    MeetingResponseHandler(MeetingJoinClickListener holder) {
        this.holder = holder;
    }
    final MeetingJoinClickListener holder;

    @Override
    public void onTaskStart(ApiTask.TaskType type) {

    }

    @Override
    public void onTaskProgress(ApiTask.TaskType type, int progress, int counter) {

    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        BaseActivity activity = (BaseActivity)this.holder.cell.context;
        // Dismissed before any check, so the spinner also closes on null and error results.
        activity.removeDialog(BaseActivity.DIALOG_LOADING);
        if(result==null) return;
        if(result instanceof Error){
            DialogUtils.showToast(((Error) result).getMessage());
            return;
        }
        JSONObject json = result instanceof JSONObject ? (JSONObject) result : null;
        int count = json.optInt("data");
        // Any other count, including 0 when "data" is missing (optInt's default), shows the wait
        // tip instead of joining.
        if(count==1){
            this.holder.cell.launchJitsiMeet(this.holder.meetingInfo);
        }else {
            try {
                MsgDialog dialog = new MsgDialog(this.holder.cell.context,null,null,
                        this.holder.cell.context.getString(R.string.meeting_wait_tip));
                // With both listeners null, MsgDialog's onCreate falls into its no-listener case
                // and shows a single confirm button with both bottom corners rounded.
                dialog.setConfirmListener(null);
                dialog.setCancelListener(null);
                dialog.showCentered();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskResultWithTag(ApiTask.TaskType type, Object result, Object tag) {

    }

    @Override
    public void onTaskCancelled(ApiTask.TaskType type) {

    }
}
