/*
 * Click handler that shows the loading dialog and sets the main activity's push status to 2. It
 * sends that status to the server with the activity as callback, then dismisses the prompt.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

class ScheduleTypeTwoListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    ScheduleTypeTwoListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        // This is the only difference from the type-one handler: it sends the value 2.
        activity.pushStatus = 2;
        ApiClient.getInstance(activity.context).executeTask(ApiClient.buildUpdatePushStatusParams(activity.pushStatus), activity);
        dialog.dismiss();
    }
}
