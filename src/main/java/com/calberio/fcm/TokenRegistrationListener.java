/*
 * Handles the result of the instance-id request started from onNewToken. On failure it clears the
 * "sentTokenToServer" flag in default shared preferences. On success it saves a non-blank token
 * through AppPreferences, sets the flag to true and sends a local "registrationComplete"
 * broadcast.
 */
package com.calberio.fcm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.model.AppPreferences;
import com.utils.Logger;
import com.utils.CommonUtils;

class TokenRegistrationListener implements OnCompleteListener<InstanceIdResult> {

	final MyFirebaseMessagingService service;

	TokenRegistrationListener(MyFirebaseMessagingService service) {
		this.service = service;
	}

	@Override
	public void onComplete(@NonNull Task<InstanceIdResult> task) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(service);

		if (!task.isSuccessful()) {
			Logger.print("getInstanceId failed" + task.getException());
			sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
			return;
		}

		String token = task.getResult().getToken();
		// A blank token is not saved, yet the flag below is still set to true.
		if (!CommonUtils.isBlankString(token)) {
			AppPreferences.saveDeviceToken(service.getApplicationContext(), token);
		}
		sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();

		Logger.print("token："+token);

		Intent intent = new Intent("registrationComplete");
		// A local broadcast reaches only receivers registered in this app process.
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
	}
}
