/*
 * On click, shows the loading dialog, sets the main activity's pushStatus to 2 and sends that
 * value as a push-status update, with the main activity receiving the result, then closes the
 * dialog.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

class TypeChangeClickListener implements View.OnClickListener {

    TypeChangeClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final MainActivity activity;
    final Dialog dialog;

    @Override
    public void onClick(View view) {
        this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        // The field is set before the request params are built, so the request carries the new
        // value 2.
        this.activity.pushStatus = 2;
        ApiClient.getInstance(this.activity.context).executeTask(ApiClient.buildUpdatePushStatusParams(this.activity.pushStatus), this.activity);
        this.dialog.dismiss();
    }
}
