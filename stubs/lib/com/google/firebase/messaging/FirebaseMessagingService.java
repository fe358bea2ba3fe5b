// Stand-in for Firebase Messaging's FirebaseMessagingService: a Service base whose callbacks the app
// overrides; nothing connects to Firebase, so messages and tokens arrive only through direct calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
