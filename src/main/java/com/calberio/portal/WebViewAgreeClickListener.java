/*
 * On the agree button, sends two requests through ApiClient, one built by
 * buildDailySettingParams(false) and one updating push status to 1, and then closes the dialog.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

class WebViewAgreeClickListener implements View.OnClickListener {
    final Dialog dialog;
    final X5WebViewActivity activity;

    WebViewAgreeClickListener(X5WebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ApiClient.getInstance(this.activity.context).executeTask(ApiClient.buildDailySettingParams(false), this.activity);
        ApiClient.getInstance(this.activity.context).executeTask(ApiClient.buildUpdatePushStatusParams(1), this.activity);
        this.dialog.dismiss();
    }
}
