/*
 * MsgDialog cancel callback that finishes the map activity held by its MapPermissionListener
 * owner.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;

class FinishDialogCallback implements MsgDialog.CancelCallback {
    final MapPermissionListener owner;

    FinishDialogCallback(MapPermissionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.activity.finish();
    }
}
