package com.b24.burnvideo2;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b24.burnvideo2.activity.MainActivity;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Stubs;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: the stand-in server, waiting for network answers, reading lists. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server with a fresh data folder for what it stores. */
    public static Stubs startServer() throws Exception {
        File dir = Files.createTempDirectory("stubs").toFile();
        return Stubs.start(dir);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers ann@example.com on the server and signs in through the app's sign-in screen. */
    public static void signIn(MainActivity activity, Stubs stubs) throws Exception {
        stubs.api.addUser("ann@example.com", "secret123");
        activity.menuTapped(MainActivity.SelectedMenuItem.MENU_LOGIN, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edt_email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.edt_pass)).setText("secret123");
        activity.findViewById(R.id.btn_signin).performClick();
        waitUntil(() -> BurnVideoApp.mApp.user != null);
    }

    public static List<String> texts(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
