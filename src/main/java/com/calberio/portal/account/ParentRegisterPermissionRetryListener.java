/*
 * Cancel button of the location permission dialog on parent registration. It shows the loading
 * dialog and requests the region list for the activity's areaCode with two empty extra parameters,
 * with the activity as the result callback.
 */
package com.calberio.portal.account;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

class ParentRegisterPermissionRetryListener implements MsgDialog.CancelCallback {
    final ParentRegisterLocationPermissionListener owner;

    ParentRegisterPermissionRetryListener(ParentRegisterLocationPermissionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.parentRegisterActivity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        ApiClient.getInstance(owner.parentRegisterActivity).executeTask(
                ApiClient.userRegionListParams(owner.parentRegisterActivity.areaCode, "", ""),
                owner.parentRegisterActivity);
    }
}
