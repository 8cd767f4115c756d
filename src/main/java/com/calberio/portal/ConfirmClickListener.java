/*
 * Handles a confirm click on a dialog. When built with submitNeeded, it shows the loading dialog
 * and sends the daily-interest submit request, and the main activity receives the result.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

class ConfirmClickListener implements View.OnClickListener {

    ConfirmClickListener(MainActivity parentActivity, boolean submitNeeded, Dialog dialog) {
        this.activity = parentActivity;
        this.submitNeeded = submitNeeded;
        this.dialog = dialog;
    }

    final boolean submitNeeded;
    final MainActivity activity;
    final Dialog dialog;

    @Override
    public void onClick(View view) {
        if (this.submitNeeded) {
            this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
            ApiClient.getInstance(this.activity).executeTask(ApiClient.dailyInterestSubmitParams(), this.activity);
        }
        // The dialog closes whether or not a request was sent.
        this.dialog.dismiss();
    }
}
