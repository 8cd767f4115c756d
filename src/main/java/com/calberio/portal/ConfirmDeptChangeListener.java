/*
 * Runs when the CustomerMsgDialog fires its cancel callback. It shows loading dialog 1002, then
 * sends a dept-change request for the clicked user's "id", with the owning FunctionFragment
 * receiving the result.
 */
package com.calberio.portal;

import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

// Embedded listener for confirm dept change
class ConfirmDeptChangeListener implements CustomerMsgDialog.CancelListener {
    final UserItemClickListener itemClick;
    ConfirmDeptChangeListener(UserItemClickListener onClickListener) {
        this.itemClick = onClickListener;
    }

    @Override
    public void onCancel() {
        ((BaseActivity) this.itemClick.adapter.fragment.hostActivity).showLoadingDialog(1002);
        ApiClient.getInstance(this.itemClick.adapter.fragment.hostActivity).executeTask(ApiClient.getUserSchoolDeptsChangeParams(this.itemClick.userInfo.optString("id")), this.itemClick.adapter.fragment);
    }
}
