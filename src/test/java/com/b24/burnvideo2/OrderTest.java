/*
 * setUp starts the stubs, clears the two upload flags, signs in and keeps Ann's stub account, on
 * which tests set a payment nonce and from which they read placed orders. toOrder seeds
 * SocialStorage with two items already marked uploaded, sets the space count and extra-spaces
 * preference, and walks MainActivity's upload list into PreviewOrderActivity and then
 * OrderActivity, keeping each intent and activity in fields. placeOrder taps done on that
 * OrderActivity and waits for RESULT_OK; results are passed back up the chain with receiveResult
 * only where a test needs it. historyCell opens the order history and renders its last cell.
 */
package com.b24.burnvideo2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.activity.OrderActivity;
import com.b24.burnvideo2.activity.PreviewOrderActivity;
import com.b24.burnvideo2.model.Facebook;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.utils.SocialStorage;
import com.b24.burnvideo2.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AppApi;
import stubserver.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Preview and place the order, order history and reburn, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private Stubs stubs;
    private MainActivity main;
    /**
     * The stub account signed in by setUp; orders it stores are JSONObjects in the order they were
     * placed.
     */
    private AppApi.Account ann;
    /**
     * The four fields below are filled by toOrder and replaced by the reburn test for its second
     * pass.
     */
    private Intent previewIntent;
    private PreviewOrderActivity preview;
    private Intent orderIntent;
    private OrderActivity order;

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
        Utils.upload_setting_flag = false;
        Utils.upload_setting_flag_Social = false;
        main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.signIn(main, stubs);
        // Looked up by email in the stub server, where placed orders and the payment nonce live.
        ann = stubs.api.byEmail.get("ann@example.com");
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    @Test
    public void orderPlacedAfterUploadsGoesHomeAndShowsInHistory() throws Exception {
        toOrder(50, false, 120, "My Trip");
        // The video has no title, so it is listed as "UNTITLED".
        assertEquals(Arrays.asList("Beach", "UNTITLED"), TestSupport.texts(preview.findViewById(R.id.lst_preview)));
        // 50 spaces without extra spaces prices one HD DVD at $5.99.
        assertEquals("HD DVD x $5.99", text(order, R.id.txt_1));
        assertEquals("1", text(order, R.id.txt_count));
        assertEquals("0", text(order, R.id.txt_count_usb));
        assertEquals("$5.99", text(order, R.id.txt_total_price));
        assertEquals(Arrays.asList("Ann Lee: 1 HD DVD"), TestSupport.texts(order.findViewById(R.id.shpping_list)));

        // Without a payment nonce the server refuses the order, as the next test shows.
        ann.paymentNonce = "nonce-1";
        placeOrder();
        // OrderActivity's result goes to the preview, which finishes, and the preview's result
        // code then goes to MainActivity.
        shadowOf(preview).receiveResult(orderIntent, Activity.RESULT_OK, null);
        assertTrue(preview.isFinishing());
        shadowOf(main).receiveResult(previewIntent, shadowOf(preview).getResultCode(), null);
        TestSupport.waitUntil(() -> "HOME".equals(text(main, R.id.txt_title)));
        assertTrue(SocialStorage.get().isEmpty());
        // The placed order empties the current selection and moves both items into the saved
        // uploaded list.
        assertEquals(2, SocialStorage.getSaveUploaded().size());

        JSONObject stored = ann.orders.get(0);
        assertEquals("My Trip", stored.getString("dvdtitle1"));
        assertEquals(50, stored.getInt("slotcount"));
        JSONArray files = stored.getJSONArray("file_list");
        assertEquals("https://www.uploads.example/webupload/files/beach.jpg", files.getJSONObject(0).getString("furl"));
        assertEquals("Beach", files.getJSONObject(0).getString("captiontext"));
        assertEquals("video", files.getJSONObject(1).getString("ftype"));
        // The 120 s video is stored with a weight of 3 and index 1, after the photo at index 0.
        assertEquals(3, files.getJSONObject(1).getInt("fweight"));
        assertEquals(1, files.getJSONObject(1).getInt("findex"));

        View cell = historyCell();
        assertEquals("1", text(cell, R.id.txt_orderId));
        assertEquals("My Trip", text(cell, R.id.txt_dvdTitle));
        assertEquals("1", text(cell, R.id.txt_noOfDvd));
        // A newly placed order shows as "Processing".
        assertEquals("Processing", text(cell, R.id.detail_status));
    }

    @Test
    public void refusedWithoutPaymentAccountKeepsTheSelection() throws Exception {
        toOrder(50, false, 120, "My Trip");
        order.findViewById(R.id.btn_done).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please add a payment account first.", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
        // The refused order leaves isOrdered false, stores nothing and keeps both selected items.
        assertFalse(Utils.isOrdered);
        assertTrue(ann.orders.isEmpty());
        assertEquals(2, SocialStorage.get().size());
    }

    @Test
    public void seventySpacesPriceAndPromoCodes() throws Exception {
        // 70 spaces with extra spaces bought prices the HD DVD at $7.99.
        toOrder(70, true, 120, "Holiday");
        assertEquals("HD DVD x $7.99", text(order, R.id.txt_1));
        assertEquals("$7.99", text(order, R.id.txt_total_price));

        ((EditText) order.findViewById(R.id.edt_promo)).setText("nope");
        order.findViewById(R.id.btn_promo).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid promo code.", ShadowToast.getTextOfLatestToast());
        // The invalid code leaves the total unchanged.
        assertEquals("$7.99", text(order, R.id.txt_total_price));

        ((EditText) order.findViewById(R.id.edt_promo)).setText("save10");
        order.findViewById(R.id.btn_promo).performClick();
        TestSupport.waitUntil(() -> !"$0.00".equals(text(order, R.id.txt_discount_total)));
        // save10 takes 10 percent: 0.799 rounds to $0.80, and 7.99 minus 0.80 gives $7.19.
        assertEquals("$0.80", text(order, R.id.txt_discount_total));
        assertEquals("$7.19", text(order, R.id.txt_total_price));

        ann.paymentNonce = "nonce-1";
        placeOrder();
        assertEquals(70, ann.orders.get(0).getInt("slotcount"));
    }

    @Test
    public void filesBeyondOneHdDvdTakeASecondTitledDisc() throws Exception {
        ann.paymentNonce = "nonce-1";
        // 95 spaces and a 2600 s video make the preview ask for a second disc title.
        toOrder(95, false, 2600, "Part 1", "Part 2");
        assertEquals(View.VISIBLE, preview.findViewById(R.id.edt_dvdtitle2).getVisibility());
        assertEquals("HD DVD x $9.89", text(order, R.id.txt_1));
        placeOrder();
        assertEquals("Part 2", ann.orders.get(0).getString("dvdtitle2"));
        // The stored slotcount is 50 even though 95 spaces were configured.
        assertEquals(50, ann.orders.get(0).getInt("slotcount"));
    }

    @Test
    public void reburnOfABurnedOrderSendsItsFilesAndPreorderId() throws Exception {
        ann.paymentNonce = "nonce-1";
        toOrder(50, false, 120, "My Trip");
        placeOrder();
        // The stub changes order 1's status with setStatus(1, 3), after which its history cell
        // offers "Reburn".
        stubs.orders.setStatus(1, 3);

        View cell = historyCell();
        assertEquals("Reburn", text(cell, R.id.detail_status));
        cell.findViewById(R.id.detail_status).performClick();
        // Tapping Reburn sets Reburn_Flag before the preview starts.
        assertTrue(Utils.Reburn_Flag);
        previewIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        preview = Robolectric.buildActivity(PreviewOrderActivity.class, previewIntent).setup().get();
        // In a reburn the preview lists file names rather than captions.
        assertEquals(Arrays.asList("beach.jpg", "party.mp4"), TestSupport.texts(preview.findViewById(R.id.lst_preview)));
        ((EditText) preview.findViewById(R.id.edt_dvdtitle1)).setText("Again");
        preview.findViewById(R.id.btn_next).performClick();
        orderIntent = shadowOf(preview).getNextStartedActivityForResult().intent;
        order = Robolectric.buildActivity(OrderActivity.class, orderIntent).setup().get();
        placeOrder();

        JSONObject again = ann.orders.get(1);
        // The reburn request uses its own keys, preorderid, dvdtitle and files, where the first
        // order used dvdtitle1 and file_list.
        assertEquals("1", again.getString("preorderid"));
        assertEquals("Again", again.getString("dvdtitle"));
        JSONArray files = again.getJSONArray("files");
        assertEquals(2, files.length());
        assertEquals("https://www.uploads.example/webupload/files/party.mp4", files.getJSONObject(1).getString("furl"));
    }

    @Test
    public void anOrderWithMissingOrNullNumbersStillShows() throws Exception {
        // An order with only id, title and one file, with devicetype and fweight null.
        ann.orders.add(new JSONObject().put("id", "4").put("devicetype", JSONObject.NULL).put("dvdtitle", "Old Trip")
                .put("files", new JSONArray().put(new JSONObject().put("furl", "https://www.uploads.example/webupload/files/a.jpg").put("fweight", JSONObject.NULL))));
        // The cell still renders with the id and title despite the missing and null numbers.
        View cell = historyCell();
        assertEquals("4", text(cell, R.id.txt_orderId));
        assertEquals("Old Trip", text(cell, R.id.txt_dvdTitle));
    }

    /** Seeds two online items the upload service already stored, opens the upload list and goes through the preview. */
    private void toOrder(int spaces, boolean extraSpaces, long videoSeconds, String... dvdTitles) {
        List<Social> items = new ArrayList<>();
        // The photo has one image with a source URL.
        Facebook.Data photo = uploaded("beach.jpg", "Beach");
        Facebook.Images image = new Facebook.Images();
        image.source = "https://graph.facebook.com/beach.jpg";
        photo.images.add(image);
        items.add(photo);
        Facebook.Data video = uploaded("party.mp4", null);
        // The video has a source, one format entry, and both length and duration set to the given
        // seconds.
        video.source = "https://graph.facebook.com/party.mp4";
        video.format.add(new Facebook.Format());
        video.length = videoSeconds;
        video.duration = videoSeconds;
        items.add(video);
        SocialStorage.save(items);
        // Spaces go into the app config and the extra-spaces choice into the ALLVIDEOS
        // preferences; commit writes them before the upload list reads them.
        BurnVideoApp.config().setInt("count_spaces_total", spaces);
        main.getSharedPreferences("ALLVIDEOS", 0).edit().putBoolean("requireExtraSpaces", extraSpaces).commit();

        TestSupport.openUploadList(main);
        // Waits until the next button exists and is enabled.
        TestSupport.waitUntil(() -> main.findViewById(R.id.btn_next) != null && main.findViewById(R.id.btn_next).isEnabled());
        main.findViewById(R.id.btn_next).performClick();
        // A new order, not a reburn, so the flag stays false.
        assertFalse(Utils.Reburn_Flag);

        previewIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        preview = Robolectric.buildActivity(PreviewOrderActivity.class, previewIntent).setup().get();
        for (int i = 0; i < dvdTitles.length; i++) {
            if (dvdTitles.length > 1) { // the two-disc order checks that each empty title is asked for
                // Reset so the toast read below comes from this click only.
                ShadowToast.reset();
                preview.findViewById(R.id.btn_next).performClick();
                assertEquals("Please enter the DVD title.", ShadowToast.getTextOfLatestToast());
            }
            ((EditText) preview.findViewById(i == 0 ? R.id.edt_dvdtitle1 : R.id.edt_dvdtitle2)).setText(dvdTitles[i]);
        }
        preview.findViewById(R.id.btn_next).performClick();
        orderIntent = shadowOf(preview).getNextStartedActivityForResult().intent;
        order = Robolectric.buildActivity(OrderActivity.class, orderIntent).setup().get();
        // Reset so a test waiting for a toast sees only toasts raised by OrderActivity.
        ShadowToast.reset();
    }

    /**
     * Builds an item already marked uploaded, with id and fileuploadkey both the file name and
     * furl under the uploads host.
     */
    static Facebook.Data uploaded(String name, String title) {
        Facebook.Data item = new Facebook.Data();
        item.id = name;
        item.title = title;
        item.status = "uploaded";
        item.furl = "https://www.uploads.example/webupload/files/" + name;
        item.fileuploadkey = name;
        return item;
    }

    /**
     * Taps done and waits for OrderActivity to finish with RESULT_OK.
     */
    private void placeOrder() {
        order.findViewById(R.id.btn_done).performClick();
        TestSupport.waitUntil(() -> order.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
    }

    /**
     * Opens order history, waits until the grid and its adapter exist, then renders the last
     * position with no view to reuse, which is the most recently added order.
     */
    private View historyCell() {
        main.menuTapped(MainActivity.SelectedMenuItem.MENU_HISTORY, false);
        TestSupport.waitUntil(() -> {
            GridView grid = main.findViewById(R.id.grid_orderhistory);
            return grid != null && grid.getAdapter() != null;
        });
        GridView grid = main.findViewById(R.id.grid_orderhistory);
        return grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
    }

    /**
     * Looks the id up from the activity's decor view so any visible view can be read.
     */
    private static String text(Activity activity, int id) {
        return TestSupport.text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return TestSupport.text(root, id);
    }
}
