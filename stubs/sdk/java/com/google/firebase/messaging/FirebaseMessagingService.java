// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging), which no
// registry serves. No push service is reached: a message arrives only when a test hands one to
// onMessageReceived, and a token only when a test calls onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
