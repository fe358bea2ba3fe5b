/*
 * Receives Firebase Cloud Messaging callbacks: each incoming message is forwarded as an extra on
 * an app-wide "INTENT_FILTER" broadcast, and each new token is stored in AppConfig with a
 * must-send flag. The token is then sent to the server right away only when a user is signed in.
 */
package com.b24.burnvideo2.service.firebase;

import android.content.Intent;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Hands push messages to MainActivity's "INTENT_FILTER" receiver and keeps the FCM token for the
 * server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent("INTENT_FILTER");
        intent.putExtra("remoteMessage", remoteMessage);
        sendBroadcast(intent);
    }

    @Override
    public void onNewToken(String token) {
        AppConfig config = BurnVideoApp.config();
        config.setString(AppConfig.SETTING_KEY_GCM_TOKEN, token);
        // Set before any send is tried, so the flag stays on until the server confirms the token.
        config.setBoolean(AppConfig.SETTING_KEY_MUSTSENDGCM, true);
        if (BurnVideoApp.mApp.user != null)
            Utils.sendFCMToServer(this);
    }
}
