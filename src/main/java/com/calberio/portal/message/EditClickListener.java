/*
 * Shows the loading dialog, then asks the API client to fetch a diary's details for the "edit_id"
 * held in editInfo. The activity is passed as the task's receiver, so the reply arrives in its
 * callbacks.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class EditClickListener implements View.OnClickListener {
    final AddNewActivity activity;
    final JSONObject editInfo;

    EditClickListener(AddNewActivity activity, JSONObject editInfo) {
        this.activity = activity;
        this.editInfo = editInfo;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        ApiClient.getInstance(activity).executeTask(ApiClient.buildDiaryDetailParams(editInfo.optString("edit_id")), activity);
    }
}
