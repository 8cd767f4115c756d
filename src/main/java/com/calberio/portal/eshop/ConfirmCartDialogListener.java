/*
 * Click handler that sends two API requests, a daily setting with false and a push status of 1,
 * with the detail screen as the result callback. It then dismisses the dialog without waiting for
 * either result.
 */
package com.calberio.portal.eshop;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

class ConfirmCartDialogListener implements View.OnClickListener {
    final EShopGoodsDetailActivity activity;
    final Dialog dialog;

    ConfirmCartDialogListener(EShopGoodsDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ApiClient.getInstance(activity.context).executeTask(ApiClient.buildDailySettingParams(false), activity);
        ApiClient.getInstance(activity.context).executeTask(ApiClient.buildUpdatePushStatusParams(1), activity);
        dialog.dismiss();
    }
}
