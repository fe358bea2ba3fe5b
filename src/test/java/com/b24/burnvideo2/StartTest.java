/*
 * Checks the first screen: the title reads HOME, the side menu holds the signed-out entries, and
 * taps on the menu icon open and then close the SlidingMenu. The taps are real touch events sent
 * to the window at the icon's current place, not performClick calls, so they go through the
 * sliding menu's own touch handling.
 */
package com.b24.burnvideo2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.b24.burnvideo2.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsHomeAndTheMenuTogglesWithTheLoggedOutEntries() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("HOME", TestSupport.text(activity.getWindow().getDecorView(), R.id.txt_title));

        SlidingMenu menu = findMenu(activity);
        assertFalse(menu.isMenuShowing());
        // A tap on the closed menu's icon opens it.
        tap(activity, activity.findViewById(R.id.img_menu));
        assertTrue(menu.isMenuShowing());

        ListView list = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(R.id.lst_menu);
        // The entries shown while signed out.
        assertEquals(Arrays.asList("Home", "Tutorials", "About Us", "FAQ", "Terms", "Rate Us", "Login", "Sign Up"), TestSupport.texts(list));

        // the content, icon included, has slid aside beside the open panel; a tap on the icon closes the menu
        assertTrue(onScreen(activity.findViewById(R.id.img_menu))[0] >= onScreen(list)[0] + list.getWidth());
        // The tap is aimed at the icon's new place beside the open panel, so the position is
        // worked out again inside tap.
        tap(activity, activity.findViewById(R.id.img_menu));
        assertFalse(menu.isMenuShowing());
    }

    private static int[] onScreen(View view) {
        int[] at = new int[2];
        // Window coordinates, the same frame the decor view's touch dispatch uses.
        view.getLocationInWindow(at);
        return at;
    }

    /** A finger's tap at the middle of the view where it now is, dispatched to the window. */
    private static void tap(MainActivity activity, View view) {
        // The view's centre: a view at x 40 and 100 wide gives x = 40 + 50 = 90.
        float x = onScreen(view)[0] + view.getWidth() / 2f, y = onScreen(view)[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifted at the same point 50 ms later, so it counts as a tap and not as a drag.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the touch posted, such as the menu's toggle.
        TestSupport.idle();
    }

    static SlidingMenu findMenu(MainActivity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The SlidingMenu is expected as the first child of the content frame; the cast fails if
        // anything else is there.
        return (SlidingMenu) content.getChildAt(0);
    }
}
