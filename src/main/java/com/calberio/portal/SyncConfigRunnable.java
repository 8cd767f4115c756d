/*
 * When run on MainActivity, reads the stored intent detail from AppPreferences. Only if it is
 * non-null, it hands the detail to ApiClient.routeNotification and then saves null as the push
 * data.
 */
package com.calberio.portal;


import com.model.ApiClient;
import com.model.AppPreferences;

import org.json.JSONObject;

class SyncConfigRunnable implements Runnable {
    final MainActivity activity;

    SyncConfigRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        JSONObject intentDetail = AppPreferences.getIntentDetail(this.activity);
        if (intentDetail != null) {
            ApiClient.getInstance(this.activity).routeNotification(this.activity, intentDetail);
            AppPreferences.savePushData(this.activity, null);
        }
    }
}
