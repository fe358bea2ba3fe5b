/*
 * Robolectric tests for the tutorial's page flow and for the rate entry of the main menu.
 * openTutorial reaches TutorialActivity through MainActivity's menu and builds it from the
 * recorded intent. page then runs the main looper and reads whatever fragment sits in the
 * frm_tutorial container. tap clicks a view inside that page, so each assertion sees the page left
 * by the previous tap.
 */
package com.b24.burnvideo2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.activity.TutorialActivity;
import com.b24.burnvideo2.frm.Tutorial1Frm;
import com.b24.burnvideo2.frm.Tutorial2Frm;
import com.b24.burnvideo2.frm.Tutorial3Frm;
import com.b24.burnvideo2.frm.Tutorial4Frm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Robolectric only records the start MainActivity makes, so the activity is built from that
     * intent; a missing or different next start fails here.
     */
    private TutorialActivity openTutorial() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.menuTapped(MainActivity.SelectedMenuItem.MENU_TUTORIALS, false);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
    }

    private static Fragment page(TutorialActivity activity) {
        // Runs the work queued by the last tap first, so a page change it posted has happened
        // before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frm_tutorial);
    }

    private static void tap(TutorialActivity activity, int id) {
        // The button is looked up in the current page's own view, so every page must hold its own
        // lin_next and lin_back.
        page(activity).getView().findViewById(id).performClick();
    }

    @Test
    public void buttonsWalkThePagesAndTheLastNextClosesTheTutorial() {
        TutorialActivity activity = openTutorial();
        assertTrue(page(activity) instanceof Tutorial1Frm);
        tap(activity, R.id.lin_next);
        assertTrue(page(activity) instanceof Tutorial2Frm);
        tap(activity, R.id.lin_back);
        assertTrue(page(activity) instanceof Tutorial1Frm);
        tap(activity, R.id.lin_next);
        tap(activity, R.id.lin_next);
        assertTrue(page(activity) instanceof Tutorial3Frm);
        tap(activity, R.id.lin_back);
        assertTrue(page(activity) instanceof Tutorial2Frm);
        tap(activity, R.id.lin_next);
        tap(activity, R.id.lin_next);
        assertTrue(page(activity) instanceof Tutorial4Frm);
        tap(activity, R.id.lin_back);
        assertTrue(page(activity) instanceof Tutorial3Frm);
        // Back took page 4 to page 3, so this next only returns to page 4 and the activity stays
        // open; the next tap, on the last page, finishes it.
        tap(activity, R.id.lin_next);
        assertFalse(activity.isFinishing());
        tap(activity, R.id.lin_next);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheFirstPageClosesTheTutorial() {
        TutorialActivity activity = openTutorial();
        tap(activity, R.id.lin_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leftSwipeOnTheFrameGoesToTheNextPage() {
        TutorialActivity activity = openTutorial();
        tap(activity, R.id.lin_next);
        assertTrue(page(activity) instanceof Tutorial2Frm);
        View frame = activity.findViewById(R.id.frm_tutorial);
        long t = SystemClock.uptimeMillis();
        float y = frame.getHeight() / 3f;
        // A leftward swipe sent to the container: x falls 300, 200, 100, 50 over 100 ms at one
        // height, 250 px in all.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 100, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y, 0));
        assertTrue(page(activity) instanceof Tutorial3Frm);
    }

    @Test
    public void rateFromTheMenuShowsTheRateDialog() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.menuTapped(MainActivity.SelectedMenuItem.MENU_RATE, false);
        // The dialog is found as the latest AlertDialog, and its title is checked against the rate
        // library's own string.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(hotchemi.android.rate.R.string.rate_dialog_title), shadowOf(dialog).getTitle().toString());
    }
}
