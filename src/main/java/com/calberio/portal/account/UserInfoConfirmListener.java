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
        // Only edit types 3, 4 and 5 delete the entry by its "id" on the dialog's cancel action.
        // Other types do nothing.
        if (this.activity.editType==3
                || this.activity.editType == 4 ||
                this.activity.editType == 5) {
            activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
            ApiClient.getInstance(this.activity).executeTask(ApiClient.experienceDelParams(activity.editData.optString("id")), this.activity);
        }
    }
}
