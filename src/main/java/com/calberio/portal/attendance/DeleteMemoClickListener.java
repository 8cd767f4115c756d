/*
 * Handles the delete button in a memo's popup. It closes the popup, shows the activity's loading
 * dialog and sends an AtteDelMemo task through ApiClient. The memo id is both the request
 * parameter and the tag, and the activity is passed along with the task.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.widget.PopupWindow;

import com.model.ApiClient;
import com.model.ApiTask;

import java.util.HashMap;

class DeleteMemoClickListener implements View.OnClickListener {
    final PopupWindow popup;
    final MemoMenuClickListener holder;

    DeleteMemoClickListener(MemoMenuClickListener holder, PopupWindow popup) {
        this.holder = holder;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        // holder.holder reaches the TeacherMemoAdapter behind the menu listener.
        this.holder.holder.activity.showLoadingDialog(0x3e8);
        HashMap<String, Object> tasks = new HashMap<>();
        tasks.put("params_id", this.holder.item.optString
                ("id"));
        tasks.put("tag_", this.holder.item.optString
                ("id"));
        tasks.put("taskType", ApiTask.TaskType.TaskType_AtteDelMemo);
        ApiClient.getInstance(this.holder.holder.context).executeTask
                (tasks, this.holder.holder.activity);
    }
}
