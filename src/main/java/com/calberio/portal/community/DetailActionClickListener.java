/*
 * Click handler for a dialog in ActivityClassDetailActivity: it sends two requests through
 * ApiClient, a daily setting change with false and a push status update with 1, lets the activity
 * receive both replies, and then closes the dialog.
 */
package com.calberio.portal.community;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

import java.util.HashMap;

class DetailActionClickListener implements View.OnClickListener {
    final ActivityClassDetailActivity activity;
    final Dialog dialog;

    DetailActionClickListener(ActivityClassDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, Object> settingParams = ApiClient.buildDailySettingParams(false);
        ApiClient.getInstance(this.activity.context).executeTask(settingParams, this.activity);
        HashMap<String, Object> pushParams = ApiClient.buildUpdatePushStatusParams(1);
        ApiClient.getInstance(this.activity.context).executeTask(pushParams, this.activity);
        this.dialog.dismiss();
    }
}
