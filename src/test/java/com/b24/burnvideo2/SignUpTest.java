/*
 * Tests of SignupFrm that use the FORM table to walk its checks one at a time and then register
 * against the stub server. Each row's toast must appear while its value is missing and disappear
 * once the value is typed. Several rows for the same field move it from missing to wrong to valid:
 * the verify-email field first gets a mismatching address, which swaps the empty-field toast for
 * the mismatch toast, and the second row fixes it. Two further tests cover an email that is
 * already registered and a server reply that arrives after the user has left the form.
 */
package com.b24.burnvideo2;

import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.dialog.WaitDialog;
import com.b24.burnvideo2.frm.ChooseUploadFrm;
import com.b24.burnvideo2.frm.HomeFrm;
import com.b24.burnvideo2.frm.SignupFrm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppApi;
import stubserver.Stubs;

import static com.b24.burnvideo2.SignInTest.content;
import static com.b24.burnvideo2.SignInTest.menuEntries;
import static com.b24.burnvideo2.SignInTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** The form in the order of SignupFrm's checks: field, value to type, and the toast shown until it is typed. */
    private static final Object[][] FORM = {
            {R.id.edtxt_firstname3, "Ann", "Please Enter First Name"},
            {R.id.edtxt_lastname3, "Lee", "Please Enter Last Name"},
            {R.id.edtxt_email3, "ann@example.com", "Please Enter Email Address"},
            {R.id.edtxt_verifyEmail3, "ann@example.org", "Please Enter Verify Email Address"},
            {R.id.edtxt_verifyEmail3, "ann@example.com", "Email Address and Verify Email Address is different. Please enter again."},
            {R.id.edtxt_pwd3, "secret", "Please Enter Password"},
            {R.id.edtxt_pwd3, "secret123", "Password must be 8 characters long."},
            {R.id.edtxt_verifyPwd3, "secret12", "Please Enter Verify Password"},
            {R.id.edtxt_verifyPwd3, "secret123", "Password and Verify Password is Different. Please Enter Again."},
            {R.id.edtxt_streetAdd3, "1 Main St", "Please Enter Street Address"},
            {R.id.edtxt_city3, "Austin", "Please Enter City"},
            {R.id.spinner_country, "Texas", "Please Select State"},
            {R.id.edtxt_zip3, "7330", "Please Enter Zip Code"},
            {R.id.edtxt_zip3, "73301", "Please Enter Valid Zip Code"},
    };

    private Stubs stubs;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
        activity = Robolectric.setupActivity(MainActivity.class);
        tapMenu(activity, "Sign Up");
        assertTrue(content(activity) instanceof SignupFrm);
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    @Test
    public void eachCheckGivesItsToastThenTheValidFormRegistersAndOpensTheUploadScreen() throws Exception {
        // Cleared first, so the count covers only this click.
        ShadowToast.reset();
        signUp();
        // One click on the empty form shows twelve toasts, not just the first failing check.
        assertEquals(12, ShadowToast.shownToastCount());
        for (Object[] row : FORM) {
            ShadowToast.reset();
            signUp();
            assertTrue(row[2] + " shown", ShadowToast.showedToast((String) row[2]));
            fill(row);
            // The last row is not checked again, because a click on the finished form would
            // already send the registration, and the lines below need nothing to have been sent
            // yet.
            if (row != FORM[FORM.length - 1]) {
                ShadowToast.reset();
                signUp();
                assertFalse(row[2] + " silenced", ShadowToast.showedToast((String) row[2]));
            }
        }
        // A WaitDialog would mean a request had started; the server also holds no accounts yet.
        assertFalse("nothing sent yet", ShadowDialog.getLatestDialog() instanceof WaitDialog);
        assertTrue(stubs.api.byEmail.isEmpty());

        // Every check now passes, so this click sends the registration.
        signUp();
        TestSupport.waitUntil(() -> content(activity) instanceof ChooseUploadFrm);
        AppApi.Account account = stubs.api.byEmail.get("ann@example.com");
        assertEquals("secret123", account.password);
        // The value picked in the spinner reaches the server under the user's "state" field.
        assertEquals("Texas", account.user.getString("state"));
        assertEquals(SignInTest.LOGGED_IN_MENU, menuEntries(activity));
        assertEquals("CHOOSE UPLOAD", TestSupport.text(activity.getWindow().getDecorView(), R.id.txt_title));
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefused() throws Exception {
        // Registers the same email before the form is sent.
        stubs.api.addUser("ann@example.com", "other-password");
        // Rows for the same field overwrite each other, so each field ends up holding its last,
        // valid value.
        for (Object[] row : FORM) fill(row);
        assertEquals("Response Error!", SignInTest.toastAfter(this::signUp));
        // The app stays on the form and stays signed out.
        assertTrue(content(activity) instanceof SignupFrm);
        assertTrue(menuEntries(activity).contains("Sign Up"));
    }

    @Test
    public void aReplyAfterLeavingTheFormSignsInWithoutMovingOn() throws Exception {
        for (Object[] row : FORM) fill(row);
        Dialog wait;
        synchronized (stubs.api) { // the server answers only after the user has left
            signUp();
            wait = ShadowDialog.getLatestDialog();
            // Leaves for Home while the wait dialog is still up and the request has not been
            // answered.
            activity.menuTapped(MainActivity.SelectedMenuItem.MENU_HOME, false);
            TestSupport.idle();
        }
        // The dialog closes once the late reply has been handled.
        TestSupport.waitUntil(() -> !wait.isShowing());
        assertEquals("ann@example.com", BurnVideoApp.mApp.user.email);
        // The reply signs the user in but leaves Home on screen instead of moving to the upload
        // chooser.
        assertTrue(content(activity) instanceof HomeFrm);
    }

    private void signUp() {
        // The form's next button, which runs every check and, if all of them pass, sends the
        // registration.
        activity.findViewById(R.id.btn_signup_nxt3).performClick();
    }

    @SuppressWarnings("unchecked")
    private void fill(Object[] row) {
        // The state spinner is set by selecting the adapter position of the row's text; all other
        // fields are typed in.
        if (row[0].equals(R.id.spinner_country)) {
            Spinner state = activity.findViewById(R.id.spinner_country);
            state.setSelection(((ArrayAdapter<CharSequence>) state.getAdapter()).getPosition((String) row[1]));
        } else {
            ((TextView) activity.findViewById((Integer) row[0])).setText((String) row[1]);
        }
    }
}
