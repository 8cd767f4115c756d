/*
 * Runs when the confirmation dialog fires its cancel callback. It asks the server to delete the
 * activity record currently open in EditActivityActivity.
 */
package com.calberio.portal.account;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;

import java.util.HashMap;

class EditActivityDeleteListener implements CustomerMsgDialog.CancelListener {
    final EditActivityActivity activity;

    EditActivityDeleteListener(EditActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // With no loaded record there is no id to send, so nothing happens and no loading dialog
        // appears.
        if (this.activity.activityRecord != null) {
            this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
            HashMap<String, Object> paramsMap = new HashMap();
            paramsMap.put("taskType", TaskType.TaskType_ActivityDel);
            paramsMap.put("params_activity_student_id", this.activity.activityRecord.optString("id"));
            // The result goes to the activity's task callback, not to this listener.
            ApiClient.getInstance(this.activity).executeTask(paramsMap, this.activity.getTaskCallback());
        }
    }
}
