/*
 * Starts a meeting request when the join view is clicked, choosing the request by whether the
 * current user hosts the meeting. Either way a loading dialog is shown first, and the task runs
 * through the shared ApiClient with a handler that receives this listener.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class MeetingJoinClickListener implements View.OnClickListener {

    final CellWidget cell;
    final JSONObject meetingInfo;
    MeetingJoinClickListener(CellWidget cell, JSONObject meetingInfo) {
        this.cell  = cell;
        this.meetingInfo = meetingInfo;
    }

    @Override
    public void onClick(View view) {

        // The host check reads meetingInfo, while the meeting id that is sent comes from the
        // cell's item; the context must be a BaseActivity for the dialog cast.
        if (meetingInfo.optString("host_user_id").equals(ApiClient.getInstance(cell.context).getCurrentUserId())) {
            ((BaseActivity)cell.context).showLoadingDialog(BaseActivity.DIALOG_LOADING);
            ApiClient
                    .getInstance(cell.context)
                    .executeTask(ApiClient.buildMeetingUpdateParams(cell.item.optString("meeting_id")), new ResponseHandler(this));
        } else {
            ((BaseActivity)cell.context).showLoadingDialog(BaseActivity.DIALOG_LOADING);
            ApiClient
                    .getInstance(cell.context)
                    .executeTask(ApiClient.buildMeetingStatusParams(cell.item.optString("meeting_id")), new MeetingResponseHandler(this));
        }

    }

}
