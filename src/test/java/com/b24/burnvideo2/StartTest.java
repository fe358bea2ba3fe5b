package com.b24.burnvideo2;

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
        activity.findViewById(R.id.img_menu).performClick();
        assertTrue(menu.isMenuShowing());

        ListView list = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(R.id.lst_menu);
        assertEquals(Arrays.asList("Home", "Tutorials", "About Us", "FAQ", "Terms", "Rate Us", "Login", "Sign Up"), TestSupport.texts(list));

        activity.findViewById(R.id.img_menu).performClick();
        assertFalse(menu.isMenuShowing());
    }

    static SlidingMenu findMenu(MainActivity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return (SlidingMenu) content.getChildAt(0);
    }
}
