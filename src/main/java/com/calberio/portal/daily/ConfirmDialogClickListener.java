/*
 * Click handler for a dialog's confirm button that starts two API requests and then closes the
 * dialog.
 */
package com.calberio.portal.daily;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

class ConfirmDialogClickListener implements View.OnClickListener {
    private final DailyArticleDetailActivity activity;
    private final Dialog dialog;

    ConfirmDialogClickListener(DailyArticleDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both requests go through the shared ApiClient with the detail activity as callback, so
        // their results arrive in that activity. The dialog is dismissed right after queuing,
        // without waiting for either reply.
        ApiClient.getInstance(this.activity.context).executeTask
                (ApiClient.getSchoolGroupsId(false), this.activity);
        ApiClient.getInstance(this.activity.context).executeTask(ApiClient.buildCheckThUserParams(1), this.activity);
        this.dialog.dismiss();

    }
}
