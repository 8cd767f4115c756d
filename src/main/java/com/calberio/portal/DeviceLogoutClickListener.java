/*
 * Handles a tap on a device row's logout button by showing a confirmation message dialog, with
 * this listener handed to both the confirm and the cancel callbacks.
 */
package com.calberio.portal;

import android.view.View;

import org.json.JSONObject;

class DeviceLogoutClickListener implements View.OnClickListener {
    final ListViewAdapter adapter;
    final JSONObject device;

    DeviceLogoutClickListener(ListViewAdapter adapter, JSONObject device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showMsgDialog(adapter.activity.getString(R.string.device_logout_tip),
                new DeviceLogoutConfirm(this),
                new LogoutCancel(this));
    }
}
