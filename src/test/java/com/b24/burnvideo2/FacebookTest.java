/*
 * Drives the Facebook source of the media picker end to end under Robolectric, with
 * ShadowGraphRequest in place of the SDK's Graph requests and a stub server holding the account's
 * files and receiving uploads. Each test starts the stubs and a signed-in MainActivity, opens the
 * picker from the upload list, and then either feeds back a faked SDK login result or sets an
 * access token directly before tapping the Facebook tile. Results travel between activities only
 * through the explicit receiveResult calls. The helpers build the login result by reflection into
 * the SDK, wait for the list to reach a count, read each row's time and find dialog buttons by
 * their text.
 */
package com.b24.burnvideo2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.b24.burnvideo2.activity.FaceBookLoginActivity;
import com.b24.burnvideo2.activity.GalleryFolderActivity;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.adapter.FaceBookGalleryAdapter;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.model.Facebook;
import com.b24.burnvideo2.utils.SocialStorage;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGraphRequest.class)
public class FacebookTest {

    /**
     * Stub server started fresh for each test; its facebook folder is what the Graph listing
     * returns and its uploads store is what the upload service wrote.
     */
    private Stubs stubs;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
        // a phone without Google Play's advertising-id service, which the SDK's login logging asks for
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // setupActivity runs the activity through create, start and resume, so its views exist
        // before sign-in.
        activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.signIn(activity, stubs);
    }

    @After
    public void tearDown() {
        // Guarded so LoginManager is only touched when the SDK was initialised during the test.
        if (FacebookSdk.isInitialized()) LoginManager.getInstance().logOut();
        stubs.stop();
    }

    @Test
    public void listsSelectsAndUploadsFacebookMedia() throws Exception {
        File folder = stubs.facebook.folder;
        // The returned bytes are kept to compare against what the upload service stored for the
        // photo pick.
        byte[] photo = write(folder, "a.jpg", TestSupport.png());
        write(folder, "b.png", Arrays.copyOf(TestSupport.png(), 100)); // other bytes than a.jpg
        // 2260 seconds is 37 min 40 s, which is the "37 : 40" checked for this row below.
        byte[] video = write(folder, "long.mp4", TestSupport.mp4(2260));
        // 12500 ms shows as "00 : 12", so the half second is dropped rather than rounded up.
        write(folder, "short.mp4", TestSupport.mp4Millis(12500));
        // One item per page means the four files arrive over four pages, so the list reaches 4
        // only if every next page is followed.
        stubs.facebook.pageSize = 1;

        ShadowActivity.IntentForResult picker = openPicker();
        GalleryFolderActivity gallery = Robolectric.buildActivity(GalleryFolderActivity.class, picker.intent).setup().get();
        ShadowActivity.IntentForResult login = startLogin(gallery);
        // The result carries a token the stub issued, so the Graph listing that follows is
        // accepted.
        shadowOf(gallery).receiveResult(login.intent, Activity.RESULT_OK, loginResult(login.intent, gallery, stubs.facebook.issueToken()));
        RecyclerView list = listed(gallery, 4);
        // Rows follow the file order a.jpg, b.png, long.mp4, short.mp4; only videos get a time.
        assertEquals(Arrays.asList("", "", "37 : 40", "00 : 12"), times(list));

        // 2260 s takes 46 of the 50 spaces; the next pick comes within 4 of the limit: the offer
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The latest dialog is the extra-spaces offer raised by the second pick.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        button(offer.getWindow().getDecorView(), "Yes! I'd like 20 more spaces!").performClick();
        assertTrue(AppConfig.getRequireExtraSpaces());
        // 46 spaces for the video plus 1 for the photo gives 47, and the limit shown stays 50 even
        // after the extra spaces were accepted.
        assertEquals("47 / 50", TestSupport.text(gallery.getWindow().getDecorView(), R.id.txt_media_count));

        gallery.findViewById(R.id.lin_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // MainActivity gets the picker's result intent by hand, which starts the uploads of the
        // two picks.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        TestSupport.waitUntil(() -> {
            // Every selected item has to reach "uploaded" before the stored bytes can be compared.
            for (Facebook.Data d : SocialStorage.getFaceBookSelected()) if (!"uploaded".equals(d.status)) return false;
            return true;
        });
        List<Facebook.Data> picked = SocialStorage.getFaceBookSelected();
        assertEquals(2, picked.size());
        for (Facebook.Data d : picked)
            assertArrayEquals(d.images.isEmpty() ? video : photo, stubs.uploads.stored(d.fname));

        // back in the picker, the existing login lists at once, with the picks marked
        activity.findViewById(R.id.btn_add_remove).performClick();
        gallery = Robolectric.buildActivity(GalleryFolderActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // No login activity is expected this time, since the SDK still holds the token from the
        // first login.
        gallery.findViewById(R.id.facebook).performClick();
        FaceBookGalleryAdapter adapter = (FaceBookGalleryAdapter) listed(gallery, 4).getAdapter();
        // Positions 0 and 2 are a.jpg and long.mp4, the two items picked earlier.
        assertEquals(Arrays.asList(true, false, true, false), Arrays.asList(adapter.getItem(0).isSelected,
                adapter.getItem(1).isSelected, adapter.getItem(2).isSelected, adapter.getItem(3).isSelected));
    }

    @Test
    public void cancelledLoginShowsToastAndListsNothing() throws Exception {
        write(stubs.facebook.folder, "a.jpg", TestSupport.png());
        GalleryFolderActivity gallery = Robolectric.buildActivity(GalleryFolderActivity.class, openPicker().intent).setup().get();
        // A cancelled SDK login returns no data intent.
        shadowOf(gallery).receiveResult(startLogin(gallery).intent, Activity.RESULT_CANCELED, null);
        // Running the main looper's pending work lets the cancellation toast be posted before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Facebook login cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.lst_collection)).getAdapter().getItemCount());
    }

    @Test
    public void tokenTheGraphRefusesShowsItsErrorAndListsNothing() throws Exception {
        write(stubs.facebook.folder, "a.jpg", TestSupport.png());
        GalleryFolderActivity gallery = Robolectric.buildActivity(GalleryFolderActivity.class, openPicker().intent).setup().get();
        // A current token the stub never issued makes the tile skip login and go straight to a
        // listing that the stub refuses.
        AccessToken.setCurrentAccessToken(token(gallery, "fb-never-issued"));
        gallery.findViewById(R.id.facebook).performClick();
        // The toast shows the error message from the Graph response itself.
        TestSupport.waitUntil(() -> "Invalid OAuth access token.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.lst_collection)).getAdapter().getItemCount());
    }

    /** Upload chooser -> HD DVD -> AddRemoveFrm, which opens the media picker. */
    private ShadowActivity.IntentForResult openPicker() {
        TestSupport.openUploadList(activity);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Taps the facebook tile with no login: the SDK starts its login activity. */
    private static ShadowActivity.IntentForResult startLogin(GalleryFolderActivity gallery) {
        gallery.findViewById(R.id.facebook).performClick();
        // The SDK starts its login screen for a result, and that intent is what the fake result
        // must answer.
        ShadowActivity.IntentForResult login = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        return login;
    }

    /** What the SDK's login activity hands back after a successful login with the given token. */
    private static Intent loginResult(Intent login, Activity context, String token) throws Exception {
        // The "request" extra is the login request the SDK built, which the token result must be
        // tied to.
        Parcelable request = login.getParcelableExtra("request");
        Method success = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        // setAccessible lets the test call the SDK's createTokenResult from outside that class.
        success.setAccessible(true);
        // The result goes under the extra key the SDK's login fragment reads back on RESULT_OK.
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) success.invoke(null, request, token(context, token)));
    }

    private static AccessToken token(Activity context, String token) {
        // App id comes from resources and the permissions from FaceBookLoginActivity, so the token
        // matches what the app asked for; no permissions are declined and the last two arguments
        // are null.
        return new AccessToken(token, context.getString(R.string.facebook_app_id), "1001", FaceBookLoginActivity.LOGIN_PERMISSIONS,
                Collections.<String>emptyList(), AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null);
    }

    /**
     * Waits until the adapter holds exactly count rows, then lays the list out so
     * findViewHolderForAdapterPosition has holders to return.
     */
    private static RecyclerView listed(GalleryFolderActivity gallery, int count) {
        RecyclerView list = gallery.findViewById(R.id.lst_collection);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count);
        TestSupport.layOut(list);
        return list;
    }

    /**
     * Reads the ftime text of every row in adapter order; it relies on listed() having laid the
     * rows out, since a position without a holder gives null here.
     */
    private static List<String> times(RecyclerView list) {
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            times.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ftime)).getText().toString());
        return times;
    }

    /**
     * Depth-first search of the view tree for a Button with exactly this text; returns null when
     * none matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        // The instanceof check in the loop condition stops the walk at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button b = button(((ViewGroup) view).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    /**
     * Returns the written bytes so callers can compare them with the uploaded file.
     */
    private static byte[] write(File folder, String name, byte[] data) throws IOException {
        Files.write(new File(folder, name).toPath(), data);
        return data;
    }
}
