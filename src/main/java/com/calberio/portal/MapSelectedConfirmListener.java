/*
 * When the message dialog is confirmed, asks the map selection activity to request the location
 * permission.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;

class MapSelectedConfirmListener implements MsgDialog.ConfirmCallback {
    private final GDMapSelectedActivity activity;

    MapSelectedConfirmListener(GDMapSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.requestLocationPermission();
    }
}
