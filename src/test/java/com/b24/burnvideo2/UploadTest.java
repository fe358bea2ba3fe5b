/*
 * Drives the upload flow across three activities: MainActivity starts GalleryFolderActivity for a
 * result, and that one starts GalleryActivity. Robolectric only records those starts, so each
 * activity is built from the captured intent and every result is passed back by hand with
 * receiveResult: the gallery's in closeGallery and the picker's in finishPicking. openUpload must
 * therefore run before openGallery, and tap only after it. setUp writes a picture and a video into
 * the emulated DCIM folder and signs in against the stub server. Results are read from views,
 * toasts, dialogs, the ALLVIDEOS preference lists and the objects the stub S3 stores.
 */
package com.b24.burnvideo2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazonaws.logging.LogFactory;
import com.b24.burnvideo2.activity.GalleryActivity;
import com.b24.burnvideo2.activity.GalleryFolderActivity;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.adapter.UploadPhotoAdapter;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.dialog.MediaTitleDialog;
import com.b24.burnvideo2.model.Facebook;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.UploadList;
import com.b24.burnvideo2.utils.SocialStorage;
import com.b24.burnvideo2.utils.Utils;
import com.b24.burnvideo2.view.MovieTouchHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import stubserver.Stubs;

import static com.b24.burnvideo2.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upload: package choice, picking phone media within the media spaces, S3 upload, list management. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Text colour the saved package's button keeps: after HD DVD is saved, it stays this colour
     * while a later USB click leaves USB white.
     */
    private static final int YELLOW = Color.parseColor("#F7ED36");

    private Stubs stubs;
    private MainActivity main;
    /**
     * Files written under DCIM in setUp; mp4 is replaced by a larger file in the S3 test, and
     * other tests add long.mp4 beside them.
     */
    private File dcim, png, mp4;
    /**
     * The start MainActivity recorded for the picker; its intent is needed to hand the picker's
     * result back to MainActivity.
     */
    private ShadowActivity.IntentForResult folderRequest;
    private GalleryFolderActivity folder;
    /**
     * Intent the picker started the gallery with, kept so closeGallery can return the gallery's
     * result under it.
     */
    private Intent galleryIntent;
    private GalleryActivity gallery;

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
        LogFactory.setLevel(LogFactory.Level.OFF); // the SDK logs each use of AndroidKeyStore, absent on this host
        // A static field, so it is set in every test rather than left as whichever earlier test
        // set it.
        Utils.upload_setting_flag = false;
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        png = write("beach.png", TestSupport.png());
        mp4 = write("party.mp4", TestSupport.mp4(120));
        // Granted on the application, so every activity built afterwards holds the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.signIn(main, stubs);
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    @Test
    public void aSavedPackageLocksTheOtherChoice() {
        click(main, R.id.btn_next);
        // USB is clicked before HD DVD, so the package saved by upload is the later choice, which
        // gives 50 media spaces.
        click(main, R.id.btn_usb);
        click(main, R.id.btn_hddvd);
        click(main, R.id.btn_upload);
        assertEquals(50, AppConfig.getMediaspaces());

        main.menuTapped(MainActivity.SelectedMenuItem.MENU_UPLOAD, false);
        idle();
        click(main, R.id.btn_next);
        // With a package already saved, clicking USB changes nothing: USB stays white, HD DVD
        // keeps the yellow of the saved choice, and the saved type stays hddvd.
        click(main, R.id.btn_usb);
        assertEquals(Color.WHITE, ((Button) main.findViewById(R.id.btn_usb)).getCurrentTextColor());
        assertEquals(YELLOW, ((Button) main.findViewById(R.id.btn_hddvd)).getCurrentTextColor());
        click(main, R.id.btn_upload);
        assertEquals("hddvd", AppConfig.getPackageType());
    }

    @Test
    public void aPictureAndA120sVideoTakeFourSpaces() {
        openUpload();
        openGallery();
        tap("beach.png");
        tap("party.mp4");
        // Together the picture and the video use 4 spaces; unselecting the picture leaves 3, so
        // the picture takes 1 and the video 3.
        assertEquals("Used 4 of 50 Media Spaces", TestSupport.text(gallery.getWindow().getDecorView(), R.id.txt_media_count));
        tap("beach.png");
        assertEquals("Used 3 of 50 Media Spaces", TestSupport.text(gallery.getWindow().getDecorView(), R.id.txt_media_count));
        // The picture is selected again, after the video, and the saved VIDEO list holds them in
        // that order: video first.
        tap("beach.png");
        closeGallery(R.id.lin_done);
        assertEquals("4 / 50", TestSupport.text(folder.getWindow().getDecorView(), R.id.txt_media_count));
        assertEquals(Arrays.asList(mp4.getPath(), png.getPath()), prefList("VIDEO"));
    }

    @Test
    public void fullSpacesWarnAndAVideoThatDoesNotFitIsRefused() throws Exception {
        write("long.mp4", TestSupport.mp4(2400));
        openUpload();
        openGallery();
        // long.mp4 takes 49 of the 50 spaces, leaving 1. The 3-space video is then refused with a
        // toast and the 1-space picture fits. At 50 of 50 a further tap brings the full dialog
        // instead of the toast.
        tap("long.mp4");
        assertEquals("Used 49 of 50 Media Spaces", TestSupport.text(gallery.getWindow().getDecorView(), R.id.txt_media_count));
        tap("party.mp4");
        assertEquals("You don't have enough media spaces to upload this file!", ShadowToast.getTextOfLatestToast());
        tap("beach.png");
        tap("party.mp4");
        assertTrue(dialogText().contains("Your Media Spaces are full!"));
        assertEquals(Arrays.asList(new File(dcim, "long.mp4").getPath(), png.getPath()), prefList("VIDEO"));

        // back leaves the gallery as it was, and the empty picker's back returns to the upload start
        closeGallery(R.id.lin_back);
        assertEquals(Collections.emptyList(), prefList("VIDEO"));
        click(folder, R.id.lin_back);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(folder).getResultCode());
        // MainActivity gets the cancel only through receiveResult, and then shows its upload start
        // again.
        shadowOf(main).receiveResult(folderRequest.intent, Activity.RESULT_CANCELED, shadowOf(folder).getResultIntent());
        idle();
        assertEquals("CHOOSE UPLOAD", title());
    }

    @Test
    public void theHdDvdOfferAddsSpaces() throws Exception {
        // long.mp4 and the picture together use 46 spaces, so the offer appears with spaces still
        // free; taking it raises the total from 50 to 70.
        write("long.mp4", TestSupport.mp4(2200));
        openUpload();
        openGallery();
        tap("long.mp4");
        tap("beach.png");
        assertTrue(dialogText().contains("Would you like additional spaces to fill up your HD DVD?"));
        clickDialogButton("Add 20 more spaces for $1.99");
        assertEquals("Used 46 of 70 Media Spaces", TestSupport.text(gallery.getWindow().getDecorView(), R.id.txt_media_count));
        assertEquals(70, AppConfig.getMediaspacesHdDvd("")); // the spaces the order is placed with
    }

    @Test
    public void uploadsToS3OnceAndMarksUploadedFiles() throws Exception {
        byte[] video = new byte[6_000_148], header = TestSupport.mp4(120); // over 5 MiB: the SDK sends it as a multipart upload
        // A fixed seed gives the same content on every run, and the first bytes are then
        // overwritten with the bytes of TestSupport.mp4(120), so the large file starts as that MP4
        // does.
        new Random(1).nextBytes(video);
        System.arraycopy(header, 0, video, 0, header.length);
        mp4 = write("party.mp4", video);
        pickAndUpload();
        assertEquals("Next", ((Button) main.findViewById(R.id.btn_next)).getText().toString());
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
        // UPLOADLIST and UPLOADKEYLIST are parallel: the key at index i belongs to the file at
        // index i, so each file's bytes are compared with the object stored under its key. Two
        // keys and two stored objects mean each file went up once.
        List<String> files = prefList("UPLOADLIST"), keys = prefList("UPLOADKEYLIST");
        assertEquals(keys.size(), stubs.aws.keys.size());
        assertEquals(2, keys.size());
        for (int i = 0; i < 2; i++) {
            File f = files.get(i).endsWith(png.getName()) ? png : mp4;
            assertArrayEquals(Files.readAllBytes(f.toPath()), stubs.aws.stored(keys.get(i)));
        }

        // Coming back to the list must not upload again: the stub still holds exactly two objects.
        reopen();
        assertTrue(main.findViewById(R.id.btn_next).isEnabled());
        assertEquals(2, stubs.aws.keys.size());

        // an uploaded file unselected in the gallery shows the red dot
        click(main, R.id.btn_add_remove);
        // Add/remove opens the picker again from the existing list.
        folderRequest = shadowOf(main).getNextStartedActivityForResult();
        folder = Robolectric.buildActivity(GalleryFolderActivity.class, folderRequest.intent).setup().get();
        openGallery();
        // beach.png is already selected, so this tap unselects it; because it was uploaded, its
        // cell then shows the red dot.
        ImageView tick = tap("beach.png").findViewById(R.id.tick);
        assertEquals(R.mipmap.red_dot, shadowOf(tick.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void afterOnlineItemsAlreadyUploadedThePickedFileIsUploadedOnce() throws Exception {
        // Two Facebook items, each given one image URL, are saved to SocialStorage before the
        // upload list opens, so the list holds online items beside the picked file.
        List<Social> online = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            Facebook.Data item = OrderTest.uploaded(name, null);
            Facebook.Images image = new Facebook.Images();
            image.source = "https://graph.facebook.com/" + name;
            item.images.add(image);
            online.add(item);
        }
        SocialStorage.save(online);
        TestSupport.openUploadList(main);
        click(main, R.id.btn_add_remove);
        folderRequest = shadowOf(main).getNextStartedActivityForResult();
        folder = Robolectric.buildActivity(GalleryFolderActivity.class, folderRequest.intent).setup().get();
        openGallery();
        tap("beach.png");
        closeGallery(R.id.lin_done);
        finishPicking();
        TestSupport.waitUntil(main.findViewById(R.id.btn_next)::isEnabled);
        Thread.sleep(500); // time for a second upload of the same file to arrive
        idle();
        // One stored object: the picked file went up once, and neither online item was sent to S3.
        assertEquals(1, stubs.aws.keys.size());
    }

    @Test
    public void aTitleOver25CharactersIsRefusedAndAValidOneIsKept() throws Exception {
        pickAndUpload();
        int i = names().indexOf("beach.png");
        row(i).performClick();
        // Advances the main looper's clock by 100 ms, so tasks posted with a delay up to that run
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MediaTitleDialog dialog = (MediaTitleDialog) ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) dialog.findViewById(R.id.img_preview)).getDrawable());
        // This title has 26 characters, one over the limit, so a toast refuses it and the dialog
        // stays open; the 9-character title below is accepted.
        dialog.edtxt_title.setText("Our first day on the beach");
        dialog.findViewById(R.id.btn_done).performClick();
        assertEquals("length of Text is too long.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.edtxt_title.setText("Beach day");
        dialog.findViewById(R.id.btn_done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Beach day", TestSupport.text(row(i), R.id.txt_title));
        // VIDEOTITLE runs parallel to VIDEO, so the picture's title sits at the picture's index in
        // VIDEO.
        assertEquals("Beach day", prefList("VIDEOTITLE").get(prefList("VIDEO").indexOf(png.getPath())));
    }

    @Test
    public void deleteOffersUndoAndRemovesTheFile() throws Exception {
        pickAndUpload();
        // 1 space for the picture plus 3 for the video; deleting the video below leaves 4 - 3 = 1.
        assertEquals("4 OUT OF 50 MEDIA SPACES UPLOADED", title());
        int i = names().indexOf("party.mp4");
        row(i).findViewById(R.id.show_delete_btn).performClick();
        // show_delete_btn brings up the undo choice; undo hides the delete button again and keeps
        // both rows.
        assertEquals(View.VISIBLE, row(i).findViewById(R.id.undo_btn).getVisibility());
        row(i).findViewById(R.id.undo_btn).performClick();
        idle();
        assertEquals(View.GONE, row(i).findViewById(R.id.delete_btn).getVisibility());
        assertEquals(2, names().size());

        row(i).findViewById(R.id.show_delete_btn).performClick();
        row(i).findViewById(R.id.delete_btn).performClick();
        idle();
        assertEquals(Collections.singletonList("beach.png"), names());
        assertEquals(Collections.singletonList(png.getPath()), prefList("VIDEO"));
        assertEquals("1 OUT OF 50 MEDIA SPACES UPLOADED", title());
    }

    @Test
    public void aDraggedRowKeepsItsPlaceAfterReopening() throws Exception {
        pickAndUpload();
        List<String> order = names();
        // With two rows, moving row 0 onto row 1 swaps them, which is the same as reversing the
        // list.
        Collections.reverse(order);
        RecyclerView list = list();
        // The move is made by calling MovieTouchHelper.onMove directly, without a drag gesture.
        new MovieTouchHelper((UploadPhotoAdapter) list.getAdapter()).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals(order, names());

        reopen();
        assertEquals(order, names());
    }

    @Test
    public void backWhileUploadingAsksToConfirm() throws Exception {
        openUpload();
        openGallery();
        tap("beach.png");
        closeGallery(R.id.lin_done);
        finishPicking();
        Button next = main.findViewById(R.id.btn_next);
        // Right after picking, the next button shows the upload's percentage and stays disabled
        // while files go up, and add/remove is refused with a wait dialog.
        assertEquals("0.0 %", next.getText().toString());
        assertFalse(next.isEnabled());
        main.findViewById(R.id.btn_add_remove).performClick();
        assertEquals("Uploading files...please wait", dialogText());

        main.onBackPressed();
        assertEquals("Uploading files.\nDo you want to exit the app?", dialogText());
        // The negative button declines the exit, so the activity stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        // once uploaded, back leaves without asking
        TestSupport.waitUntil(next::isEnabled);
        // The last dialog is kept, so the check below proves that back showed no new dialog once
        // the upload had finished.
        Dialog asked = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(asked, ShadowDialog.getLatestDialog());
    }

    /** ChooseUploadFrm -> UploadFrm -> HD DVD -> Upload: AddRemoveFrm opens the picker. */
    private void openUpload() {
        TestSupport.openUploadList(main);
        // openUploadList leaves MainActivity having started the picker for a result; the picker is
        // built from that recorded start.
        folderRequest = shadowOf(main).getNextStartedActivityForResult();
        folder = Robolectric.buildActivity(GalleryFolderActivity.class, folderRequest.intent).setup().get();
    }

    private void pickAndUpload() {
        openUpload();
        openGallery();
        tap("beach.png");
        tap("party.mp4");
        closeGallery(R.id.lin_done);
        finishPicking();
        // Waits until the next button is enabled, which these tests take as the end of the upload:
        // the button then reads Next and the progress bar is at 100.
        TestSupport.waitUntil(main.findViewById(R.id.btn_next)::isEnabled);
    }

    /** Leaves the upload screens through the menu and comes back to the list. */
    private void reopen() {
        main.menuTapped(MainActivity.SelectedMenuItem.MENU_UPLOAD, false);
        idle();
        click(main, R.id.btn_next);
        click(main, R.id.btn_upload);
    }

    private void openGallery() {
        // The camera button starts the gallery; Robolectric records the start, so the gallery is
        // built from that intent, which closeGallery needs again.
        folder.findViewById(R.id.camera).performClick();
        galleryIntent = shadowOf(folder).getNextStartedActivity();
        gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
    }

    /** Taps the gallery cell showing the named file; returns the cell. */
    private View tap(String name) {
        GridView grid = gallery.findViewById(R.id.grid_init);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The adapter makes each cell fresh, with no view to reuse, so the click goes to a
            // view outside the grid's layout; the cell returned is the one clicked.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(TestSupport.text(cell, R.id.fname))) {
                cell.findViewById(R.id.folder).performClick();
                // Idles so a tap's toast, dialog or count change is in place before the caller
                // asserts.
                idle();
                return cell;
            }
        }
        throw new AssertionError("no " + name);
    }

    private void closeGallery(int button) {
        // As the tests show, lin_done keeps the selection and lin_back drops it; either way the
        // gallery's result code and data are delivered to the picker by hand.
        gallery.findViewById(button).performClick();
        shadowOf(folder).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    /** GalleryFolderActivity's done: its result goes back to AddRemoveFrm (the upload starts). */
    private void finishPicking() {
        folder.findViewById(R.id.lin_done).performClick();
        shadowOf(main).receiveResult(folderRequest.intent, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
    }

    private RecyclerView list() {
        RecyclerView list = main.findViewById(R.id.lst_media);
        // An exact 480 by 1600 layout makes the RecyclerView attach rows;
        // findViewHolderForAdapterPosition only finds attached rows, so row would get null
        // otherwise.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private View row(int position) {
        // Throws NullPointerException for a position that is not laid out within the 1600 px.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's items, in adapter order.
        for (Social item : ((UploadPhotoAdapter) list().getAdapter()).items) names.add(((UploadList) item).file.getName());
        return names;
    }

    private String title() {
        return TestSupport.text(main.getWindow().getDecorView(), R.id.txt_title);
    }

    private List<String> prefList(String key) {
        // Each list is kept as one string in the ALLVIDEOS preferences and decoded by
        // Utils.convertStringToList; a missing key is read as the empty string.
        return Utils.convertStringToList(main.getSharedPreferences("ALLVIDEOS", Context.MODE_PRIVATE).getString(key, ""));
    }

    /** The latest dialog's message (AlertDialog) or all its texts (PrettyDialog). */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AlertDialog messages can be compared exactly. Other dialogs give the text of every
        // TextView, each followed by a newline, so callers use contains.
        if (dialog instanceof AlertDialog) return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
        StringBuilder texts = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Buttons extend TextView, so button labels are collected too, depth first.
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    private static void clickDialogButton(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case;
        // get(0) throws when nothing matches, and only the first match is clicked.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** Clicks and idles (ButterKnife's debounced listeners take one click per main-looper turn). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private File write(String name, byte[] data) throws Exception {
        File f = new File(dcim, name);
        // Creates DCIM on first use; an existing file of that name is overwritten, which is how
        // party.mp4 is replaced.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }
}
