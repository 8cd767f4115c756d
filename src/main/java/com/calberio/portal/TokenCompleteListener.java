/*
 * Handles the result of the Firebase instance-id request. On failure it logs the error and stores
 * sentTokenToServer as false. On success it saves a non-blank token through AppPreferences, stores
 * sentTokenToServer as true and sends a local "registrationComplete" broadcast.
 */
package com.calberio.portal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.model.AppPreferences;
import com.utils.CommonUtils;

class TokenCompleteListener implements OnCompleteListener<InstanceIdResult> {
    final StartupActivity activity;

    TokenCompleteListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@androidx.annotation.NonNull Task<InstanceIdResult> task) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (!task.isSuccessful()) {
            Log.e("StartupActivity", "getInstanceId faile d" + task.getException());
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
            // Returning here means no broadcast is sent, so registrationComplete receivers hear
            // only of successful requests.
            return;
        }
        String token = task.getResult().getToken();

        // A blank token is not saved, but the flag is still set to true and the broadcast still
        // sent.
        if (!CommonUtils.isBlankString(token)) {
            AppPreferences.saveDeviceToken(activity.getApplicationContext(), token);
        }

        // apply writes to disk in the background, while later reads of the same preferences see
        // the new value at once.
        sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        Log.e("token", "token received");
        final Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(registrationComplete);
    }
}
