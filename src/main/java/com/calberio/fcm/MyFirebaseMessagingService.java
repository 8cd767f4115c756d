/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. A data payload is read
 * for a title, a message, an image URL and a JSON "extra" string. When ApiClient reports a
 * non-zero user type, these go to sendNotification. That method builds a notification whose tap
 * broadcasts to NotificationBroadcastReceiver with the notification id and the extra JSON. A token
 * refresh starts an instance-id request whose result TokenRegistrationListener stores, and a
 * notification payload is only logged.
 */
package com.calberio.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.Logger;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String logTag = "MyFirebaseMsgService";

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Logger.print("From: " + remoteMessage.getFrom());

		// Only data messages produce a notification; a message carrying just a notification
		// payload reaches the log below and nothing else.
		if (remoteMessage.getData().size() > 0) {
			Map<String, String> data = remoteMessage.getData();
			Logger.print("push fcm===" + data);
			JSONObject extraJson = null;
			// If "extra" is absent or not valid JSON, the exception is caught and extraJson stays
			// null, so the notification is still shown, only without extra data.
			try {
				extraJson = new JSONObject(data.get("extra"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A user type of 0 suppresses the notification, while the data has still been logged.
			if (ApiClient.getInstance(this).getUserType() != 0)
				sendNotification(this, data.get("title"), data.get("message"), data.get("image"), extraJson);
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {

			Logger.print("Message Notification Body: " + remoteMessage.getNotification().getBody());
		}
	}


    /**
     * Called when the token is refreshed; requests the current instance id
     * and hands the result to TokenRegistrationListener.
     */
    @Override
	public void onNewToken(String token) {
        Logger.print("Refreshed token: " + token);
        try {
            // The token argument is only logged; the listener takes the token from the instance-id
            // task instead.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new TokenRegistrationListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    public static void sendNotification(Context context, String title, String msg, String imgUrl, JSONObject extraJson) {
        Logger.print("gcm notify msg:====" + msg);
        Intent notificationIntent = new Intent(context, NotificationBroadcastReceiver.class);
        notificationIntent.setAction("calberio_notification_clicked");
        notificationIntent.putExtra(NotificationBroadcastReceiver.EXTRA_TYPE, 0);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extraJson != null)
            notificationIntent.putExtra("extraData", extraJson.toString());
        // The cast keeps the low 32 bits of the clock, so the id may be negative. It serves as
        // both the notification id and the PendingIntent request code, giving each notification
        // its own intent.
        int notifyId = (int) System.currentTimeMillis();
        // Replaces the 0 written above, so the receiver gets the id of the notification it must
        // cancel.
        notificationIntent.putExtra(NotificationBroadcastReceiver.EXTRA_TYPE, notifyId);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notifyId,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Channels exist only from Android O. Creating the channel on every call keeps just one
		// channel per id.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			String channelId = "159753";
			NotificationChannel channel = new NotificationChannel(channelId,"Calberio", NotificationManager.IMPORTANCE_HIGH);
			channel.setDescription("Calberio Message");
			channel.setLightColor(Color.RED);
			channel.enableVibration(true);
			notificationManager.createNotificationChannel(channel);
		}

		if (TextUtils.isEmpty(title)) {
			title = "Calberio";
		}

		int largeIcon = R.drawable.icon_yellow;
		// Blocks the calling thread until the image is loaded; the result becomes the large icon.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgUrl);
		// The channel id here has to match the one created above for the notification to appear on
		// Android O and later.
		NotificationCompat.Builder note = new NotificationCompat.Builder(context, "159753")
				.setSmallIcon(largeIcon)
				.setLargeIcon(bitmap)
				.setContentTitle(title)
				.setContentText(msg)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(contentIntent);

		notificationManager.notify(notifyId, note.build());
    }


}
