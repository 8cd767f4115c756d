/*
 * Click handler for one row of UserListAdapter, holding that row's JSON entry. For user type 1 it
 * asks for confirmation in a CustomerMsgDialog, whose cancel callback, ConfirmDeptChangeListener,
 * sends the dept change. For other user types it switches the student directly, and the
 * FunctionFragment receives the result.
 */
package com.calberio.portal;

import android.view.View;

import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

import org.json.JSONObject;

class UserItemClickListener implements View.OnClickListener {
    final JSONObject userInfo;
    final UserListAdapter adapter;

    UserItemClickListener(UserListAdapter userListAdapter, JSONObject userInfo) {
        this.adapter = userListAdapter;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View view) {
        // The return keeps user type 1 from reaching the student-switch request below.
        if (ApiClient.getInstance(this.adapter.fragment.hostActivity).getUserType() == 1) {
            CustomerMsgDialog customerMsgDialog = new CustomerMsgDialog(this.adapter.fragment.hostActivity, null, this.adapter.fragment.getString(R.string.confirm), this.adapter.fragment.getString(R.string.cancel), this.adapter.fragment.getString(R.string.function_change_dept));
            customerMsgDialog.setCancelListener(new ConfirmDeptChangeListener(this));
            customerMsgDialog.showCentered();
            return;
        }
        // Other types close the user popup and show a loading dialog. The chosen "userid" is
        // stored on the fragment before the request, so currentUserId is set before the result
        // comes back; a missing "userid" gives 0.
        this.adapter.fragment.popupWindow.dismiss();
        ((BaseActivity) this.adapter.fragment.hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);
        this.adapter.fragment.currentUserId = this.userInfo.optInt("userid");
        ApiClient.getInstance(this.adapter.fragment.hostActivity).executeTask(ApiClient.buildUserChangeStuParams(this.adapter.fragment.currentUserId), this.adapter.fragment);
    }
}
