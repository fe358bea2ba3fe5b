/*
 * Robolectric tests of the account screen reached from MainActivity's menu, run against a stub
 * server started for each test. Each test signs in the seeded user, opens the account menu, drives
 * its views and the activities it launches, then checks both the screen and the server-side record
 * held in stubs.api. Activities started for a result are built by hand from the recorded intent,
 * and their results are fed back through shadowOf.
 */
package com.b24.burnvideo2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.activity.PswChangeActivity;
import com.b24.burnvideo2.activity.ShippingActivity;
import com.b24.burnvideo2.dialog.WaitDialog;
import com.b24.burnvideo2.frm.HomeFrm;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppApi;
import stubserver.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account screen: shipping address, payment account, password change, promo mails switch. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Stubs stubs;
    private MainActivity activity;
    /**
     * The stub server's record for the signed-in user, read to check what the requests changed.
     */
    private AppApi.Account account;

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
        activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.signIn(activity, stubs);
        account = stubs.api.byEmail.get("ann@example.com");
        activity.menuTapped(MainActivity.SelectedMenuItem.MENU_ACCOUNT, false);
        // Menu changes are posted to the main looper, so it is drained before any view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    private String text(int id) {
        return TestSupport.text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Idles after the click so posted work, such as fragment switches or dialogs, has run before
     * the next check.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shippingAddressIsSavedAndShown() throws Exception {
        // The name, then a carriage return, then street, city, state and zip joined by commas.
        assertEquals("Ann Lee,\r1 Main St, Austin, Texas, 73301", text(R.id.txt_ship_detail));
        click(R.id.txt_ship_add);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Built from the recorded intent, so the shipping screen gets the same extras the account
        // screen sent and starts prefilled.
        ShippingActivity shipping = Robolectric.buildActivity(ShippingActivity.class, started.intent).setup().get();
        assertEquals("1 Main St", ((EditText) shipping.findViewById(R.id.edtxt_streetAddressn)).getText().toString());
        Spinner state = shipping.findViewById(R.id.spinner_count);
        assertEquals("Texas", state.getSelectedItem());

        ((EditText) shipping.findViewById(R.id.edtxt_streetAddressn)).setText("9 Elm Rd");
        ((EditText) shipping.findViewById(R.id.edtxt_city)).setText("Boston");
        ((EditText) shipping.findViewById(R.id.edtxt_zip)).setText("02101");
        // The state spinner is set by index, found by looking the name up in the same array the
        // spinner shows.
        state.setSelection(java.util.Arrays.asList(shipping.getResources().getStringArray(R.array.array_country)).indexOf("Massachusetts"));
        shipping.findViewById(R.id.btn_save).performClick();
        // Saving goes to the stub server, so the test waits until the activity finishes.
        TestSupport.waitUntil(shipping::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(shipping).getResultCode());
        assertEquals("9 Elm Rd", account.user.getString("street"));
        assertEquals("Massachusetts", account.user.getString("state"));

        // Hands the shipping result back to the main activity by hand, which refreshes the summary
        // line.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(shipping).getResultIntent());
        assertEquals("Ann Lee,\r9 Elm Rd, Boston, Massachusetts, 02101", text(R.id.txt_ship_detail));
    }

    @Test
    public void paymentAccountIsRegisteredWithCard() throws Exception {
        assertEquals("Not Registered!", text(R.id.txt_bill_detail));
        // A Visa card nonce with the nonce string "card-nonce-1", which the stub server must end
        // up holding.
        payWith(CardNonce.fromJson("{\"creditCards\":[{\"nonce\":\"card-nonce-1\",\"description\":\"ending in 11\","
                + "\"details\":{\"lastTwo\":\"11\",\"cardType\":\"Visa\"}}]}"));
        assertEquals("Payment Account Registered!", text(R.id.txt_bill_detail));
        assertEquals("Payment Account Registered!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaymentTokenAfterLeavingTheAccountOpensNothing() throws Exception {
        // Earlier starts are dropped so the check below sees only what this tap launches.
        shadowOf(activity).clearNextStartedActivities();
        Dialog wait;
        synchronized (stubs.api) { // the server answers only after the user has left
            click(R.id.txt_bill_info);
            // The wait dialog shown for the token request, kept so the test can watch it close
            // later.
            wait = ShadowDialog.getLatestDialog();
            // The user leaves for home while the request is still unanswered.
            activity.menuTapped(MainActivity.SelectedMenuItem.MENU_HOME, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The dialog closes once the held-back answer arrives.
        TestSupport.waitUntil(() -> !wait.isShowing());
        // The late token started no payment screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(SignInTest.content(activity) instanceof HomeFrm);
    }

    /** Taps the payment link and hands back the nonce as the drop-in activity does. */
    private void payWith(PaymentMethodNonce nonce) {
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.txt_bill_info);
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DropInActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries the fragment's index in the high 16 bits.
        assertEquals(666, started.requestCode & 0xffff);
        // Checks that the drop-in activity is declared in the manifest, so the app could start it.
        assertNotNull(activity.getPackageManager().resolveActivity(started.intent, 0));

        // DropInResult is rebuilt through a Parcel: the payment type ordinal, the nonce and a null
        // string are written in the order its CREATOR reads them.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(PaymentMethodType.forType(nonce).ordinal());
        parcel.writeParcelable(nonce, 0);
        parcel.writeString(null);
        // Rewinds to the start; without this the CREATOR would read from the end of the written
        // data.
        parcel.setDataPosition(0);
        DropInResult result = DropInResult.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
        // Waits until the stub server holds this nonce and the wait dialog has closed.
        TestSupport.waitUntil(() -> nonce.getNonce().equals(account.paymentNonce) && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordChecksAndChange() throws Exception {
        click(R.id.txt_pass_change);
        PswChangeActivity psw = Robolectric.buildActivity(PswChangeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        EditText pw = psw.findViewById(R.id.edtxt_new_password);
        EditText verify = psw.findViewById(R.id.edtxt_verify_password);
        // Each row holds the new password, the verify text and the expected toast; rows are tried
        // in order, and each one fails validation.
        String[][] cases = {
                {"", "", "Input New Password"},
                {"newpass99", "", "Confirm New Password"},
                {"short", "short", "Password must be 8 characters long."},
                {"newpass99", "newpass98", "Password And Verify Password Are Different. Please Enter Again."}};
        for (String[] c : cases) {
            pw.setText(c[0]);
            verify.setText(c[1]);
            psw.findViewById(R.id.btn_save).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The server password is still the seeded one, so no invalid attempt reached it.
        assertEquals("secret123", account.password);

        // The password field still holds "newpass99" from the last case, so only the verify field
        // needs changing.
        verify.setText("newpass99");
        psw.findViewById(R.id.btn_save).performClick();
        // When the answer comes, the wait dialog is replaced by a message dialog.
        TestSupport.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof WaitDialog));
        assertEquals("Password is successfully changed.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Signs out locally by clearing the app's user, then signs in again through the login
        // screen with the new password.
        BurnVideoApp.mApp.user = null;
        activity.menuTapped(MainActivity.SelectedMenuItem.MENU_LOGIN, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edt_email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.edt_pass)).setText("newpass99");
        click(R.id.btn_signin);
        TestSupport.waitUntil(() -> BurnVideoApp.mApp.user != null);
        // The title of the screen shown after a successful sign-in.
        assertEquals("CHOOSE UPLOAD", text(R.id.txt_title));
    }

    @Test
    public void promoMailsSwitchOnAndOff() throws Exception {
        Switch sw = activity.findViewById(R.id.switch_email_btn);
        // The seeded user starts with promo mails off.
        assertFalse(sw.isChecked());
        click(R.id.switch_email_btn);
        // Each tap sends the new value; the test waits for the user model to reflect it before
        // checking the server record.
        TestSupport.waitUntil(() -> "1".equals(BurnVideoApp.mApp.user.getSalesMail));
        assertEquals("1", account.user.getString("recv_promomails"));
        assertTrue(sw.isChecked());

        click(R.id.switch_email_btn);
        TestSupport.waitUntil(() -> "0".equals(BurnVideoApp.mApp.user.getSalesMail));
        assertEquals("0", account.user.getString("recv_promomails"));
        assertFalse(sw.isChecked());
    }

    @Test
    public void promoMailsSwitchGoesBackWhenRefused() throws Exception {
        // Dropping every issued session token makes the server refuse the next request.
        stubs.api.tokens.clear();
        Switch sw = activity.findViewById(R.id.switch_email_btn);
        // Clicked without idling, so the switch is seen before the answer arrives.
        sw.performClick();
        assertTrue(sw.isChecked());
        // After the refusal, the switch is turned back off.
        TestSupport.waitUntil(() -> !sw.isChecked());
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertEquals("0", account.user.getString("recv_promomails"));
    }
}
