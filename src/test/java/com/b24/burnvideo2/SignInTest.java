package com.b24.burnvideo2;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.dialog.ForgotPasswordDialog;
import com.b24.burnvideo2.frm.ChooseUploadFrm;
import com.b24.burnvideo2.frm.LoginFrm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The menu once signed in: Login and Sign Up from the signed-out list are replaced by Upload,
     * Account and History.
     */
    static final List<String> LOGGED_IN_MENU = Arrays.asList("Home", "Tutorials", "About Us", "FAQ", "Terms", "Rate Us", "Upload", "Account", "History");

    private Stubs stubs;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
        stubs.api.addUser("ann@example.com", "secret123");
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    @Test
    public void signInChecksTheFormAndThePasswordThenOpensTheUploadScreen() {
        tapMenu(activity, "Login");
        assertTrue(content(activity) instanceof LoginFrm);
        // An empty form is refused at once with the enter-email string, before any request is
        // made.
        assertEquals(activity.getString(R.string.enteremail), toastAfter(() -> activity.findViewById(R.id.btn_signin).performClick()));

        fill("ann@example.com", "wrong-password");
        // The refusal comes back from the server; Login still being in the menu shows the user
        // stayed signed out.
        assertEquals("Sign In Error", toastAfter(() -> activity.findViewById(R.id.btn_signin).performClick()));
        assertTrue(menuEntries(activity).contains("Login"));

        fill("ann@example.com", "secret123");
        activity.findViewById(R.id.btn_signin).performClick();
        // The switch to the upload chooser happens only after the server's reply, so the test
        // waits for it.
        TestSupport.waitUntil(() -> content(activity) instanceof ChooseUploadFrm);
        assertEquals(LOGGED_IN_MENU, menuEntries(activity));
        assertEquals("ann@example.com", BurnVideoApp.mApp.user.email);

        // Going Home and then tapping Upload checks that the signed-in entry reopens the chooser.
        tapMenu(activity, "Home");
        tapMenu(activity, "Upload");
        assertTrue(content(activity) instanceof ChooseUploadFrm);
    }

    @Test
    public void rememberedSignInSignsInByItselfWhenTheLoginScreenOpensAgain() {
        tapMenu(activity, "Login");
        fill("ann@example.com", "secret123");
        activity.findViewById(R.id.chb_remember_pw).performClick();
        activity.findViewById(R.id.btn_signin).performClick();
        TestSupport.waitUntil(() -> content(activity) instanceof ChooseUploadFrm);

        // A second activity in the same process still shows Login at first; the saved sign-in acts
        // only once the login screen opens.
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertTrue(menuEntries(next).contains("Login"));
        // Sessions are counted before, so the extra one afterwards proves a new sign-in request
        // reached the server.
        int sessions = stubs.api.tokens.size();
        tapMenu(next, "Login");
        TestSupport.waitUntil(() -> content(next) instanceof ChooseUploadFrm);
        assertEquals(LOGGED_IN_MENU, menuEntries(next));
        assertEquals(sessions + 1, stubs.api.tokens.size());
    }

    @Test
    public void forgotPasswordPostsTheEmail() {
        tapMenu(activity, "Login");
        assertEquals("We've sent you a mail. Please confirm your mailbox.", forgotPassword("ann@example.com"));
        // An address the server does not know gets the generic error toast.
        assertEquals("Response Error!", forgotPassword("bob@example.com"));
    }

    private String forgotPassword(String email) {
        activity.findViewById(R.id.txt_forgot_pwd).performClick();
        // The newest dialog is the one the forgot-password link just opened; its email field is
        // written directly.
        ForgotPasswordDialog dialog = (ForgotPasswordDialog) ShadowDialog.getLatestDialog();
        dialog.edtxt_email.setText(email);
        String toast = toastAfter(() -> dialog.findViewById(R.id.btn_done).performClick());
        // The dialog closes whether the server accepted the address or refused it.
        assertFalse(dialog.isShowing());
        return toast;
    }

    private void fill(String email, String password) {
        ((EditText) activity.findViewById(R.id.edt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_pass)).setText(password);
    }

    /** Opens the side menu and taps the entry with this text. */
    static void tapMenu(MainActivity activity, String entry) {
        activity.findViewById(R.id.img_menu).performClick();
        int position = menuEntries(activity).indexOf(entry);
        // The entry's text is the failure message, so a missing entry is named in the report.
        assertNotEquals(entry, -1, position);
        // No row view is passed; the position also serves as the row id.
        menuList(activity).performItemClick(null, position, position);
        // Runs the fragment change that the tap posted, so content() sees the new screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView menuList(MainActivity activity) {
        // The menu's list lives inside the fragment held in menu_frame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(R.id.lst_menu);
    }

    static List<String> menuEntries(MainActivity activity) {
        return TestSupport.texts(menuList(activity));
    }

    static Fragment content(MainActivity activity) {
        // Whatever fragment currently fills the main content area.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frm_content_layout);
    }

    /** Runs the action and waits for the toast it leads to (at once or after a server answer). */
    static String toastAfter(Runnable action) {
        // Toasts are counted before the action, so an older toast cannot satisfy the wait. Only a
        // toast shown after the action ends it, for example a count going from 3 to 4.
        int shown = ShadowToast.shownToastCount();
        action.run();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }
}
