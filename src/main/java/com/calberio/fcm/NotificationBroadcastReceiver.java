/*
 * Reacts to taps on notifications posted by sendNotification. It first cancels the notification by
 * the id carried in the "type" extra, then parses the "extraData" JSON. If MainActivity is
 * running, the push is handled at once through ApiClient and also posted as an Event_PushNotify
 * event on the default EventBus. Otherwise the data is saved through AppPreferences and
 * StartupActivity is launched in a new task.
 */
package com.calberio.fcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.StartupActivity;
import com.model.ApiClient;
import com.model.EventMessage;
import com.model.EventType;
import com.model.AppPreferences;
import com.utils.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Handles clicks on push notifications.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static final String EXTRA_TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        System.out.println("====gcm>ac=" + action);
        // Intents without an action are ignored entirely, before any cancel.
        if (action == null) {
            return;
        }
        // sendNotification puts the notification's id here. Any value except -1 is cancelled as
        // a notification id.
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        // A missing extra yields 0, so notification id 0 is then cancelled.
        if (type != -1) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(type);
        }

		if (action.equals("calberio_notification_clicked")) {
			JSONObject extraJson = null;
			try {
				extraJson = new JSONObject(intent.getStringExtra("extraData"));
				Logger.print("====gcm>" + extraJson);

				// Only when MainActivity is running does control reach the event post after this
				// try block; the other path returns.
				if (((CalberioApp) context.getApplicationContext()).isActivityRunning(MainActivity.class)) {
					ApiClient.getInstance(context).handlePushClick(context, extraJson, true);
				} else {
					AppPreferences.savePushData(context, extraJson);
					// go to welcome page
					Intent welcomeIntent = new Intent(context, StartupActivity.class);
					welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(welcomeIntent);
					return;
				}
			} catch (Exception e) {
				// When parsing fails with MainActivity running, control falls through with
				// extraJson still null, so the copy below throws and the empty catch swallows it.
				if (((CalberioApp) context.getApplicationContext()).isActivityRunning(MainActivity.class)) {
					e.printStackTrace();
				} else {
					// extraJson may be null here if parsing itself failed.
					AppPreferences.savePushData(context, extraJson);
					// go to welcome page
					Intent welcomeIntent = new Intent(context, StartupActivity.class);
					welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(welcomeIntent);
					return;
				}
			}
            try {
                // Re-parsing yields a separate copy, so subscribers do not share the object handed
                // to handlePushClick.
                JSONObject jsonMsg = new JSONObject(extraJson.toString());
                EventBus.getDefault().post(new EventMessage(EventType.Event_PushNotify, jsonMsg));
            }catch (Exception e) {

            }
		} else if (action.equals("notification_cancelled")) {

		}
    }
}
