package com.calberio.portal.account;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

class UserInfoConfirmListener implements CustomerMsgDialog.CancelListener {

    final EditUserInfoActivity activity;

    UserInfoConfirmListener(EditUserInfoActivity editUserInfoActivity) {
        this.activity = editUserInfoActivity;
    }

    @Override
    public void onCancel() {
        // Only the org, school and achieve edit types delete the entry by its "id" on the
        // dialog's cancel action. Other types do nothing.
        if (this.activity.editType==EditUserInfoActivity.EDIT_TYPE_ORG
                || this.activity.editType == EditUserInfoActivity.EDIT_TYPE_SCHOOL ||
                this.activity.editType == EditUserInfoActivity.EDIT_TYPE_ACHIEVE) {
            activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
            ApiClient.getInstance(this.activity).executeTask(ApiClient.experienceDelParams(activity.editData.optString("id")), this.activity);
        }
    }
}
