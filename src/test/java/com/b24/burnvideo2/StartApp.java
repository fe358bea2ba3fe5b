/*
 * A launcher run as a test: it starts the stub server, creates MainActivity and prints the text of
 * its first screen, indented by depth in the view tree. The finally block stops the server even if
 * creating the activity throws.
 */
package com.b24.burnvideo2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b24.burnvideo2.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Stubs;

/** The start launcher (README): starts the stand-in server, creates MainActivity, prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Stubs stubs = TestSupport.startServer();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            // The root view is the whole window, so the title bar and menu panel are printed along
            // with the content.
            print(activity.findViewById(R.id.frm_content_layout).getRootView(), "");
        } finally {
            stubs.stop();
        }
    }

    private static void print(View v, String indent) {
        // A view that is not visible is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only non-empty text is printed, but the walk continues into ViewGroups either way.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
