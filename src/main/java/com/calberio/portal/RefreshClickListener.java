/*
 * Confirms the enable-push dialog. On click it sends a daily-setting request built with false and
 * a push-status update to 1, then closes the dialog; both results go to the web view activity's
 * onTaskResult.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

class RefreshClickListener implements View.OnClickListener {

    RefreshClickListener(WebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final WebViewActivity activity;
    final Dialog dialog;

    @Override
    public void onClick(View view) {
        ApiClient.getInstance(this.activity.context).executeTask(ApiClient.buildDailySettingParams(false), this.activity);
        ApiClient.getInstance(this.activity.context).executeTask(ApiClient.buildUpdatePushStatusParams(1), this.activity);
        this.dialog.dismiss();
    }
}
