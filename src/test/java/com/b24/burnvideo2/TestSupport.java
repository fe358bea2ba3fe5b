package com.b24.burnvideo2;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b24.burnvideo2.activity.MainActivity;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Stubs;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: the stand-in server, waiting for network answers, reading lists, media files. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server with a fresh data folder for what it stores. */
    public static Stubs startServer() throws Exception {
        // A new temp folder on each call, so tests never share stored data; it is not deleted
        // here.
        File dir = Files.createTempDirectory("stubs").toFile();
        return Stubs.start(dir);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // 30-second limit, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            ShadowLooper.idleMainLooper();
            try {
                // Gives the server and network threads time to answer before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more run after the condition holds, so work posted along with the last answer has
        // run too.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers ann@example.com on the server and signs in through the app's sign-in screen. */
    public static void signIn(MainActivity activity, Stubs stubs) throws Exception {
        // Registers the account first, so the sign-in below has one to match.
        stubs.api.addUser("ann@example.com", "secret123");
        // Opens the Login screen directly instead of tapping through the side menu.
        activity.menuTapped(MainActivity.SelectedMenuItem.MENU_LOGIN, false);
        idle();
        ((EditText) activity.findViewById(R.id.edt_email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.edt_pass)).setText("secret123");
        activity.findViewById(R.id.btn_signin).performClick();
        // Done once the app holds a user, not when a screen changes.
        waitUntil(() -> BurnVideoApp.mApp.user != null);
    }

    /** From the upload chooser: next, HD DVD, upload (idling after each click: ButterKnife takes one click per looper turn). */
    public static void openUploadList(MainActivity main) {
        idle();
        for (int id : new int[]{R.id.btn_next, R.id.btn_hddvd, R.id.btn_upload}) {
            main.findViewById(id).performClick();
            idle();
        }
    }

    public static List<String> texts(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row as its adapter item's string form.
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Lays the view out on a 1080 x 1920 screen, so a RecyclerView binds its rows. */
    public static void layOut(View view) {
        // Both sizes are EXACTLY, so the view is always 1080 x 1920.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A 1x1 PNG picture. */
    public static byte[] png() {
        return Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    }

    /** A minimal MP4: ftyp, then moov holding a version 0 mvhd (timescale 1000) with the given length. */
    public static byte[] mp4(int seconds) {
        // Seconds above 2,147,483 overflow the millisecond int.
        return mp4Millis(seconds * 1000);
    }

    public static byte[] mp4Millis(int millis) {
        // 132 bytes: a 16-byte ftyp, then an 8-byte moov header wrapping a 108-byte mvhd.
        ByteBuffer b = ByteBuffer.allocate(16 + 8 + 108);
        // ftyp size 16 = 4 size + 4 type + 4 brand "isom" + 4 minor version.
        b.putInt(16).put("ftypisom".getBytes()).putInt(0x200);
        b.putInt(8 + 108).put("moov".getBytes());
        // Version/flags, creation and modification times are 0, then timescale 1000, then
        // duration. The remaining 80 bytes stay zero, as allocate left them. For example, 1500
        // gives 1.5 s.
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(millis);
        return b.array();
    }
}
