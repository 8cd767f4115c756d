/*
 * Deletes a memo. It closes the popup, shows the loading dialog and queues a TaskType_AtteDelMemo
 * request through ApiClient, passing the activity along.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.widget.PopupWindow;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;
import com.model.ApiTask;

import java.util.HashMap;

class DeleteMemoClickListener2 implements View.OnClickListener{
    final ClassPopupClickListener parent;
    final PopupWindow window;
    DeleteMemoClickListener2(ClassPopupClickListener parent,PopupWindow window){
        this.parent=parent;
        this.window=window;
    }
    @Override
    public void onClick(View v) {
        // The popup is closed first so it is gone before the loading dialog appears.
        window.dismiss();
        parent.holder.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        HashMap<String, Object> task = new HashMap<>();
        // The memo id is sent both as the request parameter and as tag_. optString gives an empty
        // string when the memo has no id.
        task.put("params_id", parent.object.optString("id"));
        task.put("tag_", parent.object.optString("id"));
        task.put("taskType", ApiTask.TaskType.TaskType_AtteDelMemo);
        ApiClient.getInstance(parent.holder.context).executeTask(task, parent.holder.activity);
    }

}
