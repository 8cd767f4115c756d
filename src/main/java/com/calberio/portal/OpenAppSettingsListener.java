/*
 * When the dialog is confirmed, opens the app's system details page through XXPermissions, then
 * finishes the activity held by the owning permission listener.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;
import com.hjq.permissions.XXPermissions;

class OpenAppSettingsListener implements MsgDialog.ConfirmCallback {
    private final MapPermissionListener owner;

    OpenAppSettingsListener(MapPermissionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        XXPermissions.startApplicationDetails(owner.activity);
        owner.activity.finish();
    }
}
