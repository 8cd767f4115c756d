/*
 * Confirm button of the location permission dialog on parent registration; it asks for the
 * location permission again through the activity.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class ParentRegisterPermissionDeniedListener implements MsgDialog.ConfirmCallback {
    final ParentRegisterLocationPermissionListener owner;

    ParentRegisterPermissionDeniedListener(ParentRegisterLocationPermissionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.parentRegisterActivity.requestLocationPermission();
    }
}
