/*
 * Replays a push notification saved in preferences: if stored push data exists, it goes to
 * ApiClient.handlePushClick for MainActivity and is then cleared.
 */
package com.calberio.portal;


import com.model.ApiClient;
import com.model.AppPreferences;

import org.json.JSONObject;

class LoginRestoreTask implements Runnable {
    final MainActivity activity;

    LoginRestoreTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject data = AppPreferences.getPushData(this.activity);
        if (data != null) {
            ApiClient.getInstance(this.activity).handlePushClick(this.activity, data, true);
            // Clearing after handling means a later run finds no data and does not handle the same
            // push again.
            AppPreferences.savePushData(this.activity, null);
        }
    }
}
