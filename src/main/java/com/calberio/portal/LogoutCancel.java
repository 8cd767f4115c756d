/*
 * Cancel callback for the device-logout confirmation. Declining takes no action and sends no
 * wipe-out request.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;

class LogoutCancel implements MsgDialog.CancelCallback {
    final DeviceLogoutClickListener parent;

    LogoutCancel(DeviceLogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
    }
}
