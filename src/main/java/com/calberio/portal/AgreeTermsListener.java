/*
 * Click handler that sets the main activity's push status to 2 and marks daily as closed. It sends
 * both settings to the server with the activity as the result callback, then dismisses the dialog.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

class AgreeTermsListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    AgreeTermsListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.pushStatus = 2;
        activity.dailyClosed = true;
        // Both requests read the fields assigned just above, so those assignments must come first.
        ApiClient.getInstance(activity.context).executeTask(ApiClient.buildDailySettingParams(activity.dailyClosed), activity);
        ApiClient.getInstance(activity.context).executeTask(ApiClient.buildUpdatePushStatusParams(activity.pushStatus), activity);
        dialog.dismiss();
    }
}
