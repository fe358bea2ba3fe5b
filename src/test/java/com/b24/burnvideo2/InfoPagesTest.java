/*
 * Checks that MainActivity's About, FAQ and Terms pages show the texts served by the stub server,
 * that a token the server never issued is refused with an error toast and an empty page, and that
 * the wait dialog is dismissed when its activity is recreated. Menu entries are opened through
 * SignInTest.tapMenu, and page() waits for the target text view to fill before returning its text
 * with spans kept.
 */
package com.b24.burnvideo2;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.dialog.WaitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Stubs;

import static com.b24.burnvideo2.SignInTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    private Stubs stubs;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
        // No sign-in here: the first test loads all three pages without TestSupport.signIn.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    @Test
    public void aboutFaqAndTermsShowTheServersTexts() {
        assertEquals("About BurnVideo\n\nWe put your photos and videos on an HD DVD or a USB drive and ship it to you.",
                page("About Us", R.id.txt_about).toString().trim());
        // The screen title is the menu entry in upper case.
        assertEquals("ABOUT US", TestSupport.text(activity.getWindow().getDecorView(), R.id.txt_title));

        // the FAQ keeps its literal '+' and '%', and shows its <h2> headings as <h6> (normal size)
        CharSequence faq = page("FAQ", R.id.txt_faq);
        assertTrue(faq.toString().contains("Can I add more?\n\nYes: 50 + 20 spaces for $1.99, and 100% of them are yours."));
        RelativeSizeSpan[] headings = ((Spanned) faq).getSpans(0, faq.length(), RelativeSizeSpan.class);
        assertEquals(2, headings.length);
        // A size change of 1 leaves the heading at normal text size.
        assertEquals(1f, headings[0].getSizeChange(), 0f);

        assertEquals("Terms of use\n\nYou must own the rights to every photo and video you upload. 100% of your files stay private.",
                page("Terms", R.id.txt_terms).toString().trim());
    }

    @Test
    public void aTokenTheServerDidNotIssueIsRefused() {
        // A made-up token and uid in the config make the next request carry credentials the stub
        // server never issued.
        BurnVideoApp.config().setString("app_token", "made-up");
        BurnVideoApp.config().setString("app_uid", "1");
        assertEquals("Response Error!", SignInTest.toastAfter(() -> tapMenu(activity, "About Us")));
        // The refused request leaves the About text empty.
        assertEquals("", TestSupport.text(activity.getWindow().getDecorView(), R.id.txt_about));
    }

    @Test
    public void theWaitDialogGoesWithItsActivity() {
        // A separate controller is built so the activity can be recreated.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        // While the test holds this lock the request stays unanswered, so the wait dialog is still
        // up when recreate runs.
        synchronized (stubs.api) { // the server answers only after the rotation
            tapMenu(rotated.get(), "Terms");
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait instanceof WaitDialog && wait.isShowing());
            rotated.recreate();
            // Recreating destroys the old instance, and its wait dialog closes with it.
            assertFalse(wait.isShowing());
        }
    }

    /**
     * Opens the menu entry, waits until the text view is non-empty and returns its CharSequence so
     * callers can inspect spans.
     */
    private CharSequence page(String entry, int textId) {
        tapMenu(activity, entry);
        TextView text = activity.findViewById(textId);
        TestSupport.waitUntil(() -> text.length() > 0);
        return text.getText();
    }
}
