/*
 * Click handler for the daily terms dialog. If the checkbox is unticked it shows a toast and keeps
 * the dialog open. Otherwise it sets push status 1, marks daily as open, shows loading, sends both
 * settings, and dismisses the dialog.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.model.ApiClient;
import com.utils.DialogUtils;

class TermsCheckListener implements View.OnClickListener {

    final MainActivity activity;
    final CheckBox checkBox;
    final Dialog dialog;

    TermsCheckListener(MainActivity activity, CheckBox checkBox, Dialog dialog) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Returning here leaves the dialog up and sends nothing until the box is ticked.
        if (!checkBox.isChecked()) {
            DialogUtils.showToast(activity.getString(R.string.daily_open_tc_check));
            return;
        }
        activity.pushStatus = 1;
        activity.dailyClosed = false;
        activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        // These are two separate requests, both reporting to the activity, and both read the
        // fields assigned just above.
        ApiClient.getInstance(activity.context).executeTask(ApiClient.buildDailySettingParams(activity.dailyClosed), activity);
        ApiClient.getInstance(activity.context).executeTask(ApiClient.buildUpdatePushStatusParams(activity.pushStatus), activity);
        dialog.dismiss();
    }
}
