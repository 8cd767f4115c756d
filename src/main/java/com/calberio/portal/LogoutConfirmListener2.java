/*
 * Runs when the customer-message dialog is cancelled. It finishes the app's tracked activities,
 * starts LoginActivity, and clears the stored school code, user info, channel and last user
 * through ApiClient and AppPreferences.
 */
package com.calberio.portal;

import android.content.Intent;

import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;
import com.model.AppPreferences;

import org.json.JSONObject;

class LogoutConfirmListener2 implements CustomerMsgDialog.CancelListener {
    final CustomerMsgRunnable task;

    LogoutConfirmListener2(CustomerMsgRunnable customerMsgRunnable) {
        this.task = customerMsgRunnable;
    }

    @Override
    public void onCancel() {
        CalberioApp app = (CalberioApp) this.task.activity.getApplication();
        app.finishAllActivities();
        Intent logoutIntent = new Intent(this.task.activity, LoginActivity.class);
        this.task.activity.startActivity(logoutIntent);
        // startActivity only queues the launch, so the stored data below is cleared before
        // LoginActivity is created on the main thread.
        ApiClient.getInstance(this.task.activity).setSchoolCode(null);
        ApiClient.getInstance(this.task.activity).saveInfo((JSONObject) null);
        ApiClient.getInstance(this.task.activity).saveChannel((JSONObject) null);
        new AppPreferences().saveLastUser(this.task.activity, null);
    }
}
