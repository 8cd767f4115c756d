/*
 * Posts a system notification for a push message and handles the broadcast that fires when the
 * user taps it. showNotification packs the message's JSON extra into a broadcast intent aimed back
 * at this receiver. It keys both the PendingIntent and the notification by one time-derived id.
 * onReceive reads that id to clear the notification, parses the extra, and then either saves it
 * and launches the startup screen, or passes it to the API client when the main screen is already
 * running.
 */
package com.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartupActivity;
import com.model.ApiClient;
import com.model.AppPreferences;

import org.json.JSONObject;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String EXTRA_TYPE = "type";

    public static void showNotification(final String title, final String msgText, Context context,
                                        final JSONObject extra) {
        Logger.print("notify msg:===="+msgText);
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked"); //广播接收器相应的Action
        //传递其他的信息
        intent.putExtra(EXTRA_TYPE, 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extra != null) {
            intent.putExtra("extraData", extra.toString());
        }

        // The id comes from the current time truncated to int, so notifications posted at
        // different moments get distinct ids. It serves as both the notification id and the
        // PendingIntent request code, which stops newer intents from replacing older ones.
        int msgId = (int) System.currentTimeMillis();
        // This value replaces the 0 put under the same key above, and it is what onReceive reads
        // back to cancel the notification.
        intent.putExtra(EXTRA_TYPE, msgId);

        // FLAG_ONE_SHOT makes this PendingIntent usable only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, msgId, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon_yellow)
                        .setContentTitle(title)
                        .setContentText(msgText)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(msgId, mBuilder.build());

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        System.out.println("====gcm>ac=" + action);
        if(action==null)return;
        // A missing id falls back to 0, so the cancel below still runs, and it targets
        // notification id 0.
        int msgId = intent.getIntExtra(EXTRA_TYPE, 0);//根据通知id取消通知
        if (msgId != -1) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(msgId);
        }

         if (action.equals("notification_clicked")) {

             JSONObject json=null;
             try {
                 json = new JSONObject(intent.getStringExtra("extraData")); //取出参数
                 Logger.print("====gcm>"+json);

                 // When the main screen is not running, the payload is saved to preferences so the
                 // launched startup flow can pick it up. The method returns right after the
                 // launch.
                 if (!((CalberioApp) context.getApplicationContext()).isActivityRunning(MainActivity.class)) {
                     //app not running, save the push data and start app
                     AppPreferences.savePushData(context,json);

                     Intent launchIntent = new Intent(context, StartupActivity.class);
                     launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     context.startActivity(launchIntent);
                     return;
                 } else {
                     // With the main screen alive, the click is handled in place by the API
                     // client.
                     ApiClient.getInstance(context).handlePushClick(context,json,true);
                 }


             } catch (Exception e) {
                 e.printStackTrace();
             }

             try {
                 new JSONObject(json.toString());

             }catch (Exception e){
             }


         } else if (action.equals("notification_cancelled")) {
            //通知取消事件

        }


    }

}
