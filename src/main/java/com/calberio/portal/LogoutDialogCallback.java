/*
 * Cancel action of the dialog shown by ShowMsgDialogTask. It finishes all tracked activities,
 * starts LoginActivity, and then clears the stored school code, user info, channel and last user.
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

class LogoutDialogCallback implements CustomerMsgDialog.CancelListener {
    final ShowMsgDialogTask parent;

    LogoutDialogCallback(ShowMsgDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        ((CalberioApp)parent.activity.getApplication()).finishAllActivities();
        Intent intent = new Intent(parent.activity, LoginActivity.class);
        parent.activity.startActivity(intent);
        // startActivity only queues the launch, so these values are cleared before the login
        // screen is created.
        ApiClient.getInstance(parent.activity).setSchoolCode(null);
        ApiClient.getInstance(parent.activity).saveInfo((JSONObject) null);
        ApiClient.getInstance(parent.activity).saveChannel((JSONObject) null);
        new AppPreferences().saveLastUser((Context) parent.activity, (LastUser) null);
    }
}
