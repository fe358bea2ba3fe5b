package com.b24.burnvideo2;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.service.firebase.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Stubs stubs;
    /**
     * App-wide settings: the tests read the must-send flag here and setUp writes the token key.
     */
    private final AppConfig config = BurnVideoApp.config();
    /**
     * Created and started by Robolectric; the tests call its callbacks directly, with no Firebase
     * connection involved.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
        // Blanks the saved token before each test, so a token left from an earlier test does not
        // count as already received.
        config.setString(AppConfig.SETTING_KEY_GCM_TOKEN, "");
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    private String sentToken() {
        // The token the stub server stored for the account. It is null until the app sends one,
        // and the lookup needs the account to exist, which signIn makes sure of.
        return stubs.api.byEmail.get("ann@example.com").fcmToken;
    }

    @Test
    public void messageShowsInADialogAndSetsTheBadge() {
        // paused and resumed once, as when a screen opened over it has been closed
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        // Dialogs shown earlier, at start-up, are counted so that the check below expects exactly
        // one more.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Bundle data = new Bundle();
        // The body goes under the key that RemoteMessage reads a notification's body from.
        data.putString("gcm.notification.body", "Your DVD has shipped");
        service.onMessageReceived(new RemoteMessage(data));
        // Runs the work the service posted to the main thread, which is where the dialog and the
        // notification are made.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("Your DVD has shipped", shadowOf(dialog).getMessage().toString());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        // number is the badge count; the first message gives 1.
        assertEquals(1, notifications.get(0).number);
    }

    @Test
    public void newTokenAfterSignInIsSentToTheServer() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.signIn(activity, stubs);
        assertNull(sentToken());

        service.onNewToken("fcm-token-1");
        // The flag is set before onNewToken returns; the send itself finishes later, on another
        // thread.
        assertTrue(config.getBoolean(AppConfig.SETTING_KEY_MUSTSENDGCM, false));
        // The default here is true, so a missing key keeps the wait going until it times out
        // instead of passing.
        TestSupport.waitUntil(() -> !config.getBoolean(AppConfig.SETTING_KEY_MUSTSENDGCM, true));
        assertEquals("fcm-token-1", sentToken());
    }

    @Test
    public void tokenReceivedWhileSignedOutIsSentAtSignIn() throws Exception {
        // The token arrives before any activity exists or anyone is signed in, so it can only be
        // sent once sign-in happens.
        service.onNewToken("fcm-token-2");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.signIn(activity, stubs);
        TestSupport.waitUntil(() -> !config.getBoolean(AppConfig.SETTING_KEY_MUSTSENDGCM, true));
        assertEquals("fcm-token-2", sentToken());
    }
}
