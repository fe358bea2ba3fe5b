package com.b24.burnvideo2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.b24.burnvideo2.activity.GalleryFolderActivity;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.adapter.FaceBookGalleryAdapter;
import com.b24.burnvideo2.model.GooglePhotos;
import com.b24.burnvideo2.model.Instagram;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.Twitter;
import com.b24.burnvideo2.utils.SocialStorage;
import com.b24.burnvideo2.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.Stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Instagram, Twitter and Google Photos: authorise, list the account's folder, pick, upload. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMediaTest {

    /**
     * Shared by every test so the bytes written into the source folder can be compared with the
     * bytes the upload service stored.
     */
    private static final byte[] PHOTO = TestSupport.png(), VIDEO = TestSupport.mp4(75);

    private Stubs stubs;

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    @Test
    public void instagramPicksAreUploaded() throws Exception {
        pickAndUpload("instagram", R.id.instagram, "api.instagram.com");

        // Opened again, the tile lists at once with the stored token and keeps the uploaded picks.
        GalleryFolderActivity again = Robolectric.buildActivity(GalleryFolderActivity.class).setup().get();
        again.findViewById(R.id.instagram).performClick();
        // No authorisation intent is started when a stored token exists.
        assertNull(shadowOf(again).getNextStartedActivity());
        FaceBookGalleryAdapter relisted = (FaceBookGalleryAdapter) ((RecyclerView) again.findViewById(R.id.lst_collection)).getAdapter();
        TestSupport.waitUntil(() -> relisted.getItemCount() == 2);
        // The photo comes back marked selected and the video keeps its "uploaded" status.
        assertTrue(relisted.getItem(0).isSelected && "uploaded".equals(relisted.getItem(1).status));
    }

    @Test
    public void twitterPicksAreUploadedWithTheMp4Variant() throws Exception {
        pickAndUpload("twitter", R.id.twitter, "twitter.com");
    }

    @Test
    public void googlePhotosPicksAreUploaded() throws Exception {
        pickAndUpload("googlephotos", R.id.clickGPhotos, "accounts.google.com");
    }

    @Test
    public void refusedListingShowsAToastListsNothingAndAsksToAuthoriseAgain() {
        // A redirect carrying a token the stub never issued, delivered as the activity's launch
        // intent.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("burnvideo://twitter#access_token=not-issued&token_type=bearer"));
        GalleryFolderActivity gallery = Robolectric.buildActivity(GalleryFolderActivity.class, redirect).setup().get();
        // Waits for any toast; its text is not checked here.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.lst_collection)).getAdapter().getItemCount());

        gallery.findViewById(R.id.twitter).performClick();
        // Tapping the tile again starts a fresh authorisation at twitter.com instead of reusing
        // the refused token.
        assertEquals("twitter.com", shadowOf(gallery).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void aFailedUploadStopsAndAddRemoveStartsItAgain() throws Exception {
        // Both upload flags are set false before any activity starts, as OrderTest also does in
        // its setUp.
        Utils.upload_setting_flag = false;
        Utils.upload_setting_flag_Social = false;
        // the picked photo is gone from the account when the upload service fetches it
        MainActivity main = pick("instagram", R.id.instagram, "api.instagram.com",
                () -> new File(stubs.social.folder("instagram"), "a.png").delete());
        TestSupport.waitUntil(() -> "Some thing went wrong try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The failed item is put back to "idle".
        assertEquals("idle", SocialStorage.get().get(0).status);

        // the upload service cannot be reached on the next try
        stubs.stop();
        // With the stubs stopped, the picker is reopened and closed unchanged so MainActivity gets
        // a result and tries the uploads again.
        main.findViewById(R.id.btn_add_remove).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        GalleryFolderActivity gallery = Robolectric.buildActivity(GalleryFolderActivity.class, picker).setup().get();
        gallery.findViewById(R.id.lin_done).performClick();
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        TestSupport.waitUntil(() -> "Please Check your internet connection.".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.btn_add_remove).performClick();
        // After the connection failure the add/remove button still opens the picker.
        assertEquals(GalleryFolderActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Runs pick() with nothing extra before done, waits until every stored item is uploaded and
     * compares the uploaded bytes with the source files.
     */
    private void pickAndUpload(String source, int tile, String authHost) throws Exception {
        MainActivity main = pick(source, tile, authHost, () -> { });
        TestSupport.waitUntil(() -> SocialStorage.get().stream().allMatch(s -> "uploaded".equals(s.status)));

        List<Social> uploaded = SocialStorage.get();
        assertEquals(2, uploaded.size());
        for (Social s : uploaded) {
            assertNotNull(s.fname);
            // The extension of the listed name decides which of the two source files each upload
            // must match.
            assertArrayEquals(listed(s).endsWith(".mp4") ? VIDEO : PHOTO, stubs.uploads.stored(s.fname));
        }

        // each row of the upload list says what it holds
        RecyclerView rows = main.findViewById(R.id.lst_media);
        TestSupport.layOut(rows);
        for (int i = 0; i < 2; i++)
            assertEquals(i == 0 ? "Picture" : "Video", TestSupport.text(rows.findViewHolderForAdapterPosition(i).itemView, R.id.txt_info));
    }

    /** Authorises the source, lists its photo and video, picks both and hands them to the upload list. */
    private MainActivity pick(String source, int tile, String authHost, Runnable beforeDone) throws Exception {
        Files.write(new File(stubs.social.folder(source), "a.png").toPath(), PHOTO);
        Files.write(new File(stubs.social.folder(source), "b.mp4").toPath(), VIDEO);
        // The storage read permission is granted before MainActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.signIn(main, stubs);
        TestSupport.openUploadList(main);
        // The picker is started as a plain activity here, not for a result, so
        // getNextStartedActivity finds it.
        Intent picker = shadowOf(main).getNextStartedActivity();
        // The controller is kept so the authorisation redirect can be delivered later with
        // newIntent.
        ActivityController<GalleryFolderActivity> controller = Robolectric.buildActivity(GalleryFolderActivity.class, picker).setup();
        GalleryFolderActivity gallery = controller.get();

        gallery.findViewById(tile).performClick();
        Intent auth = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, auth.getAction());
        assertEquals(authHost, auth.getData().getHost());
        assertEquals("burnvideo://" + source, auth.getData().getQueryParameter("redirect_uri"));
        // The token travels in the fragment after '#', as access_token.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("burnvideo://" + source + "#access_token=" + stubs.social.issue(source))));

        RecyclerView list = gallery.findViewById(R.id.lst_collection);
        FaceBookGalleryAdapter adapter = (FaceBookGalleryAdapter) list.getAdapter();
        TestSupport.waitUntil(() -> adapter.getItemCount() == 2);
        // The listing keeps the folder's order, photo then video.
        assertEquals(Arrays.asList("a.png", "b.mp4"), Arrays.asList(listed(adapter.getItem(0)), listed(adapter.getItem(1))));
        TestSupport.layOut(list);
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The video badge is visible only on row 1, the video.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.video).getVisibility());
            row.performClick();
        }
        // Each click stores the pick in SocialStorage at once, before done is pressed.
        assertEquals(2, SocialStorage.get().size());

        // Runs after the picks and before done; the failure test deletes the photo here so the
        // later upload fetch fails.
        beforeDone.run();
        gallery.findViewById(R.id.lin_done).performClick();
        assertTrue(gallery.isFinishing());
        // MainActivity gets the picker's result by hand, which starts the uploads.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        return main;
    }

    /**
     * Takes the URL that each model class keeps (Instagram and Google Photos thumbnails, Twitter's
     * mediaUrlHttps) and returns its last path segment with anything from the first '=' on
     * removed; "/x/a.png=s100" gives "a.png".
     */
    private static String listed(Social s) {
        String url = s instanceof Instagram.Data ? ((Instagram.Data) s).images.thumbnail.url
                : s instanceof Twitter.Data ? ((Twitter.Data) s).mediaEntity.mediaUrlHttps : ((GooglePhotos.Data) s).images.thumbnail.url;
        return url.substring(url.lastIndexOf('/') + 1).replaceFirst("=.*$", "");
    }
}
