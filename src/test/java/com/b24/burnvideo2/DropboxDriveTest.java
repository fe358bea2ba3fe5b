/*
 * Robolectric tests that pick media from Dropbox and Google Drive in GalleryFolderActivity,
 * against stub Dropbox, Drive and upload servers started for each test. Helpers sign in, open the
 * upload list and the picker, and complete the Dropbox OAuth redirect by hand; done() feeds the
 * picker's result back to MainActivity, which uploads the picks. Google's token calls are answered
 * by the ShadowGoogleAuthUtil shadow. The tests then check the on-screen lists and counters, the
 * selections stored in SocialStorage and the bytes the upload stub holds.
 */
package com.b24.burnvideo2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.b24.burnvideo2.activity.GalleryFolderActivity;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.adapter.FaceBookGalleryAdapter;
import com.b24.burnvideo2.dropbox.DropboxClientFactory;
import com.b24.burnvideo2.dropbox.ListFolderTask;
import com.b24.burnvideo2.model.DropBox;
import com.b24.burnvideo2.model.GDModel;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.utils.SocialStorage;
import com.bumptech.glide.Glide;
import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Stubs;

import static com.b24.burnvideo2.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dropbox and Google Drive tiles of GalleryFolderActivity, and the upload of what was picked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DropboxDriveTest.ShadowGoogleAuthUtil.class, instrumentedPackages = "com.google.android.gms.auth")
public class DropboxDriveTest {

    /** Plays Google Play services on the phone: the OAuth token of the signed-in account. */
    @Implements(GoogleAuthUtil.class)
    public static class ShadowGoogleAuthUtil {
        /**
         * Static so the static shadow method can read them; the Drive test sets them before it
         * returns the sign-in result.
         */
        static String account, token;
        /** From this token request on (the first is 0), the user's consent is asked for until it is given; -1: never. */
        static int consentFrom = -1, requests;

        @Implementation
        public static String getToken(Context context, String accountName, String scope) throws Exception {
            // requests counts only while consentFrom is 0 or more. With consentFrom 1, the first
            // call (count 0) gets the token, and every later call throws until consentFrom is set
            // to -1.
            if (consentFrom >= 0 && requests++ >= consentFrom)
                throw new UserRecoverableAuthException("NeedPermission", new Intent("consent"));
            // The granted scope "drive.readonly" contains the Drive prefix, so it passes; any
            // other account name fails with an IOException.
            if (!accountName.equals(account) || !scope.contains("https://www.googleapis.com/auth/drive"))
                throw new IOException("no token for " + accountName);
            return token;
        }
    }

    /**
     * The same bytes are written to the stub folders and compared with what was uploaded; the
     * video lasts 75 s, which the lists show as "01 : 15".
     */
    private final byte[] photo = TestSupport.png(), video = TestSupport.mp4(75);
    private Stubs stubs;
    private MainActivity main;
    private Intent galleryRequest;

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
        // Glide keeps its disk cache process-wide: each test starts with an empty one, as a new install
        Thread clear = new Thread(() -> Glide.get(RuntimeEnvironment.getApplication()).clearDiskCache());
        clear.start();
        clear.join();
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    @Test
    public void dropboxMediaArePickedAndUploaded() throws Exception {
        GalleryFolderActivity gallery = pickFromDropbox();
        // Waits until the picker has fetched the picture's thumbnail from the stub Dropbox.
        TestSupport.waitUntil(() -> stubs.dropbox.thumbnails.contains("/beach.png"));
        done(gallery);
        // The test waits for Next before checking the stored picks as uploaded.
        TestSupport.waitUntil(() -> main.findViewById(R.id.btn_next).isEnabled());
        assertUploaded(new ArrayList<Social>(SocialStorage.getDropBoxSelected()));

        // back in the picker, the stored token lists the folder again with both picks selected
        main.findViewById(R.id.btn_add_remove).performClick();
        // A fresh picker built from the intent that Add/Remove started.
        GalleryFolderActivity again = Robolectric.buildActivity(GalleryFolderActivity.class, started(main, GalleryFolderActivity.class)).setup().get();
        again.findViewById(R.id.dropbox).performClick();
        RecyclerView list = again.findViewById(R.id.lst_collection);
        // The text file is not listed, so the two picks make up the whole list.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            Social item = ((FaceBookGalleryAdapter) list.getAdapter()).getItem(i);
            assertTrue(item.isSelected && item.status.equals("uploaded"));
        }
        // Both picks are counted again, as when they were first selected.
        assertEquals("3 / 50", TestSupport.text(again.getWindow().getDecorView(), R.id.txt_media_count));
    }

    @Test
    public void driveMediaArePickedAfterConsentAndUploaded() throws Exception {
        // notes.txt is there to show that non-media files are left out of the list.
        for (String name : new String[]{"beach.png", "notes.txt", "surf.mp4", "zoo.png"})
            write(new File(stubs.drive.folder, name));
        GalleryFolderActivity gallery = openGallery().get();
        gallery.findViewById(R.id.drive).performClick();
        // Tapping Drive starts Google sign-in for a result; any other started activity is skipped.
        ShadowActivity.IntentForResult signIn = startedForResult(gallery, r -> r.intent.getComponent().getClassName().endsWith("SignInHubActivity"));
        ShadowGoogleAuthUtil.account = "ann@example.com";
        ShadowGoogleAuthUtil.token = stubs.drive.issueToken();
        ShadowGoogleAuthUtil.requests = 0;
        ShadowGoogleAuthUtil.consentFrom = 1; // the second page of the listing needs the user's consent
        // A signed-in account with the email the shadow expects and the read-only Drive scope,
        // valid for an hour from now.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"email\":\"ann@example.com\",\"serverAuthCode\":\"code-1\","
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":\"1\","
                + "\"grantedScopes\":[\"https://www.googleapis.com/auth/drive.readonly\"]}");
        // Returns the account as the sign-in screen would, which starts the listing and its token
        // requests.
        shadowOf(gallery).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        // GDController asks for consent once, with 5220, and shows the first page meanwhile
        ShadowActivity.IntentForResult[] consent = {null};
        // A one-slot array lets the lambda keep the popped consent request; 5220 is the request
        // code the test expects.
        TestSupport.waitUntil(() -> (consent[0] = startedForResult(gallery, r -> r.requestCode == 5220)) != null);
        RecyclerView list = gallery.findViewById(R.id.lst_collection);
        // The first page, with two items, is shown while consent is pending.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // No second consent request was started.
        assertNull(startedForResult(gallery, r -> r.requestCode == 5220));
        // Turned off before consent is granted, so the retried request gets the token.
        ShadowGoogleAuthUtil.consentFrom = -1;
        shadowOf(gallery).receiveResult(consent[0].intent, Activity.RESULT_OK, null);
        // The second page adds the third item.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("beach.png", "surf.mp4", "zoo.png"), names(list));
        // Only the video row shows a duration.
        assertEquals(Arrays.asList("", "01 : 15", ""), durations(list));
        // Selects beach.png and surf.mp4, the first two rows.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals("3 / 50", TestSupport.text(gallery.getWindow().getDecorView(), R.id.txt_media_count));

        done(gallery);
        TestSupport.waitUntil(() -> main.findViewById(R.id.btn_next).isEnabled());
        assertUploaded(new ArrayList<Social>(SocialStorage.getGDriveSelected()));
    }

    @Test
    public void onlineItemIsRetitledAndDeleted() throws Exception {
        // Picks the picture and the video and returns them to the upload list.
        done(pickFromDropbox());
        TestSupport.waitUntil(() -> main.findViewById(R.id.btn_next).isEnabled());
        RecyclerView rows = main.findViewById(R.id.lst_media);

        row(rows, "surf.MP4").performClick();
        // Advances the main looper's clock by 100 ms, so the delayed work posted by the click runs
        // and the title dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.edt_title);
        // 26 characters is one over the 25 allowed, so saving is refused and the dialog stays
        // open.
        title.setText("x".repeat(26));
        dialog.findViewById(R.id.btn_done).performClick();
        assertEquals("length of Text is too long.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        title.setText("Surf at dawn");
        // "Surf at dawn" has 12 characters, counted against the limit of 25.
        assertEquals("12/25", TestSupport.text(dialog.getWindow().getDecorView(), R.id.txt_count));
        dialog.findViewById(R.id.btn_done).performClick();
        assertFalse(dialog.isShowing());

        // leave and reopen the upload screen: the title is kept
        main.menuTapped(MainActivity.SelectedMenuItem.MENU_UPLOAD, false);
        TestSupport.openUploadList(main);
        RecyclerView reopened = main.findViewById(R.id.lst_media);
        TestSupport.waitUntil(() -> reopened.getChildCount() == 2);
        assertEquals("Surf at dawn", TestSupport.text(row(reopened, "surf.MP4"), R.id.txt_title));

        // Deleting takes two taps: one reveals the delete button, the other removes the row.
        row(reopened, "beach.png").findViewById(R.id.show_delete_btn).performClick();
        idle();
        row(reopened, "beach.png").findViewById(R.id.delete_btn).performClick();
        idle();
        assertEquals(1, reopened.getAdapter().getItemCount());
        // The deleted item is also gone from the stored Dropbox selection.
        List<DropBox.Data> saved = SocialStorage.getDropBoxSelected();
        assertEquals(1, saved.size());
        assertEquals("surf.MP4", saved.get(0).name);
        // the deleted picture's media space is free again in the picker
        GalleryFolderActivity picker = Robolectric.buildActivity(GalleryFolderActivity.class).setup().get();
        assertEquals("2 / 50", TestSupport.text(picker.getWindow().getDecorView(), R.id.txt_media_count));
    }

    @Test
    public void dropboxTokenTheServerDidNotIssueFailsTheUpload() throws Exception {
        GalleryFolderActivity gallery = pickFromDropbox();
        // Swaps the stored token for one the stub Dropbox never issued, after the listing has
        // already succeeded.
        DropboxClientFactory.storeAccessToken(gallery, "dbx-forged");
        done(gallery);
        TestSupport.waitUntil(() -> "Some thing went wrong try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.findViewById(R.id.btn_next).isEnabled());
        // The upload stub stored nothing, and every pick is reset to idle.
        assertEquals(0, new File(stubs.server.dataDir, "uploads").list().length);
        for (DropBox.Data item : SocialStorage.getDropBoxSelected())
            assertEquals("idle", item.status);

        // the upload has stopped: Add/Remove opens the picker again
        main.findViewById(R.id.btn_add_remove).performClick();
        // Fails with an AssertionError unless the picker was started.
        started(main, GalleryFolderActivity.class);
    }

    @Test
    public void theListingHandsItsMediaToOnDataLoaded() throws Exception {
        // Trips/surf.MP4 shows that files in subfolders are listed; notes.txt shows that non-media
        // files are not.
        new File(stubs.dropbox.folder, "Trips").mkdirs();
        for (String name : new String[]{"beach.png", "notes.txt", "Trips/surf.MP4"})
            write(new File(stubs.dropbox.folder, name));
        File big = new File(stubs.dropbox.folder, "big.avi");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(3L << 30); // a 3 GiB video (sparse)
        }
        GalleryFolderActivity gallery = Robolectric.setupActivity(GalleryFolderActivity.class);
        // The token is stored first, and the client is built from the stored value.
        DropboxClientFactory.storeAccessToken(gallery, stubs.dropbox.issueToken());
        DropboxClientFactory.init(DropboxClientFactory.getAccessToken(gallery));
        List<Social> loaded = new ArrayList<>();
        // The task is run directly; onUpdate is not needed here.
        new ListFolderTask(gallery, DropboxClientFactory.getClient(), new ListFolderTask.Callback() {
            @Override
            public void onDataLoaded(List<Social> list) {
                loaded.addAll(list);
            }

            @Override
            public void onUpdate(DropBox.Data data) {
            }
        }).execute();
        // The big file is deleted in finally, so a failed wait does not leave it in the stub
        // folder.
        try {
            TestSupport.waitUntil(() -> !loaded.isEmpty());
        } finally {
            big.delete();
        }
        List<String> names = new ArrayList<>();
        for (Social item : loaded) names.add(((DropBox.Data) item).name);
        // notes.txt is left out, and the big video is listed.
        assertEquals(Arrays.asList("surf.MP4", "beach.png", "big.avi"), names);
        // 3 << 30 is 3,221,225,472 bytes, which is over Integer.MAX_VALUE, so this checks that the
        // size is kept as a long without overflow.
        assertEquals(3L << 30, ((DropBox.Data) loaded.get(2)).size);
    }

    /** Signs in to the app and to Dropbox, lists the folder and picks its picture and its video. */
    private GalleryFolderActivity pickFromDropbox() throws Exception {
        new File(stubs.dropbox.folder, "Trips").mkdirs();
        for (String name : new String[]{"beach.png", "notes.txt", "Trips/surf.MP4"})
            write(new File(stubs.dropbox.folder, name));
        ActivityController<GalleryFolderActivity> controller = openGallery();
        GalleryFolderActivity gallery = controller.get();
        // With no stored token, tapping Dropbox starts AuthActivity.
        gallery.findViewById(R.id.dropbox).performClick();

        // the browser's part: Dropbox sends the token back to AuthActivity
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, started(gallery, AuthActivity.class)).setup();
        idle();
        // AuthActivity opens a browser URL, and its state parameter must come back in the
        // redirect.
        String state = started(auth.get(), null).getData().getQueryParameter("state");
        // The redirect carries the token issued by the stub and the same state.
        auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("db-stubdropboxkey://1/connect?oauth_token=oauth2:&oauth_token_secret="
                + stubs.dropbox.issueToken() + "&uid=7&state=" + state)));
        // Pausing and resuming the picker, as when the browser returns, lets it take up the new
        // token and list the folder.
        controller.pause().resume();

        RecyclerView list = gallery.findViewById(R.id.lst_collection);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Video first, then picture, in the order the listing returns them.
        assertEquals(Arrays.asList("surf.MP4", "beach.png"), names(list));
        assertEquals(Arrays.asList("01 : 15", ""), durations(list));
        // Selects both rows, which makes the counter 3.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals("3 / 50", TestSupport.text(gallery.getWindow().getDecorView(), R.id.txt_media_count));
        return gallery;
    }

    private ActivityController<GalleryFolderActivity> openGallery() throws Exception {
        // Fills the main and galleryRequest fields that done() relies on.
        main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.signIn(main, stubs);
        TestSupport.openUploadList(main);
        // The intent is kept so the picker's result can be delivered against this same request.
        galleryRequest = started(main, GalleryFolderActivity.class);
        return Robolectric.buildActivity(GalleryFolderActivity.class, galleryRequest).setup();
    }

    private void done(GalleryFolderActivity gallery) {
        // Tapping Done sets the picker's result.
        gallery.findViewById(R.id.lin_done).performClick();
        // Hands that result to MainActivity against the original request, which starts the upload.
        shadowOf(main).receiveResult(galleryRequest, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    /** Each picked item was uploaded by the upload service: the stored bytes are the source file's. */
    private void assertUploaded(List<Social> items) throws Exception {
        assertEquals(2, items.size());
        for (Social item : items) {
            assertEquals("uploaded", item.status);
            // Each stored file is compared byte for byte with the video or picture fixture, chosen
            // by fileType.
            assertArrayEquals(item.fileType.equals("video") ? video : photo, stubs.uploads.stored(item.fname));
        }
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Social item = ((FaceBookGalleryAdapter) list.getAdapter()).getItem(i);
            // The list holds Dropbox or Drive items, which keep their names in different types.
            names.add(item instanceof DropBox.Data ? ((DropBox.Data) item).name : ((GDModel.Data) item).name);
        }
        return names;
    }

    private static List<String> durations(RecyclerView list) {
        List<String> times = new ArrayList<>();
        // Reads child views, so only rows that are laid out are counted.
        for (int i = 0; i < list.getChildCount(); i++)
            times.add(TestSupport.text(list.getChildAt(i), R.id.ftime));
        return times;
    }

    /** The AddRemoveFrm row showing the named Dropbox item. */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row's tag holds its DropBox.Data.
            if (((DropBox.Data) rows.getChildAt(i).getTag()).name.equals(name))
                return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /** The next activity started with the given class, or (null) the next one with a URL. */
    private static Intent started(Activity from, Class<?> type) {
        // Pops started activities in order and drops those that do not match, so each call
        // consumes whatever it skipped.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // A null type matches the first intent that has a data URL, such as the browser
            // sign-in.
            if (type == null ? i.getData() != null : i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()))
                return i;
        }
        throw new AssertionError("not started: " + type);
    }

    /** Pops activities started for a result until the wanted one; null if it has not been started. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Predicate<ShadowActivity.IntentForResult> wanted) {
        // Non-matching results are discarded, and null is returned once the queue runs out.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (wanted.test(r))
                return r;
        }
        return null;
    }

    private void write(File file) throws IOException {
        String n = file.getName();
        // ".mp4" is matched in any case, so surf.MP4 gets the video bytes; ".png" must be lower
        // case; any other file gets its own name as bytes, which is not media.
        Files.write(file.toPath(), n.toLowerCase().endsWith(".mp4") ? video : n.endsWith(".png") ? photo : n.getBytes());
    }
}
