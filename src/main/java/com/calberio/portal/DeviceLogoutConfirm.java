/*
 * On confirmation, shows the loading dialog and sends a wipe-out request for the chosen device,
 * with the activity receiving the task result.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

class DeviceLogoutConfirm implements MsgDialog.ConfirmCallback {
    final DeviceLogoutClickListener owner;

    DeviceLogoutConfirm(DeviceLogoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.adapter.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        // Kept on the activity so that its wipe-out result handler can remove this device from the
        // cached list.
        owner.adapter.activity.targetDeviceId = owner.device.optString("deviceid");
        ApiClient.getInstance(owner.adapter.activity).executeTask(
                ApiClient.buildUserWipeoutParams(owner.adapter.activity.targetDeviceId),
                owner.adapter.activity);
    }
}
