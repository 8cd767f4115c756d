/*
 * On confirm, shows the loading dialog and sends a request for the item named by the dataId extra
 * (default 0), with the activity receiving the response. The current tab picks the request: tab 0
 * builds notice params with 1, and any other tab builds diaryQuestionMarkParams with 2.
 */
package com.calberio.portal.message;

import android.content.DialogInterface;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;

class NoticeListConfirmListener implements DialogInterface.OnClickListener {
    final NoticeListActivity activity;

    NoticeListConfirmListener(NoticeListActivity noticeListActivity) {
        this.activity = noticeListActivity;
    }

    @Override
    public void onClick(DialogInterface alertDialog, int i) {
        this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        if (this.activity.tabBar.getCurrentPosition() == 0) {
            ApiClient.getInstance(this.activity).executeTask(ApiClient.buildNoticeParams(this.activity.dataType, "" + this.activity.getIntent().getIntExtra("dataId", 0), 1), this.activity);
        } else {
            ApiClient.getInstance(this.activity).executeTask(ApiClient.diaryQuestionMarkParams(this.activity.dataType, "" + this.activity.getIntent().getIntExtra("dataId", 0), 2), this.activity);
        }
    }
}
