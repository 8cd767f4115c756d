/*
 * Switches the active student from a tapped row. It closes the student popup, shows the loading
 * dialog, stores the row's userid in studentIndex and sends changeStudentTask with that same
 * value, and the fragment receives the response.
 */
package com.calberio.portal.agenda;

import android.view.View;

import com.calberio.portal.BaseActivity;

import org.json.JSONObject;

class UserSelectClickListener implements View.OnClickListener {
    final UserAgendaAdapter adapter;
    final JSONObject item;

    UserSelectClickListener(UserAgendaAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.parentPopup.dismiss();
        ((BaseActivity) adapter.activity.hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);
        // optInt stores 0 when userid is absent or not numeric.
        adapter.activity.studentIndex = item.optInt("userid");
        com.model.ApiClient.getInstance(adapter.activity.hostActivity).executeTask(com.model.ApiClient.changeStudentTask(adapter.activity.studentIndex), adapter.activity);
    }
}
