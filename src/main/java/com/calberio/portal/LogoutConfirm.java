/*
 * Signs the user out completely when the logout notice from DeviceLogoutTipTask fires its cancel
 * listener. It finishes the app's activities and opens the login screen. It then clears the stored
 * school code, user info, channel and last user.
 */
package com.calberio.portal;

import android.content.Context;
import android.content.Intent;

import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.bean.LastUser;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;
import com.model.AppPreferences;

import org.json.JSONObject;

class LogoutConfirm implements CustomerMsgDialog.CancelListener {
    final DeviceLogoutTipTask parent;

    LogoutConfirm(DeviceLogoutTipTask parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        ((CalberioApp)parent.host.hostActivity.getApplication()).finishAllActivities();
        Intent login = new Intent(parent.host.hostActivity, LoginActivity.class);
        parent.host.hostActivity.startActivity(login);
        // The login activity is started before the saved values are cleared, all within this one
        // callback.
        ApiClient.getInstance(parent.host.hostActivity).setSchoolCode(null);
        ApiClient.getInstance(parent.host.hostActivity).saveInfo((JSONObject) null);
        ApiClient.getInstance(parent.host.hostActivity).saveChannel((JSONObject) null);
        new AppPreferences().saveLastUser((Context) parent.host.hostActivity, (LastUser) null);
    }
}
