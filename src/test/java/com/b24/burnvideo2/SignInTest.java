package com.b24.burnvideo2;

import com.b24.burnvideo2.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Stubs;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Stubs stubs;

    @Before
    public void setUp() throws Exception {
        stubs = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    @Test
    public void signInOpensTheUploadScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.signIn(activity, stubs);
        assertEquals("CHOOSE UPLOAD", TestSupport.text(activity.getWindow().getDecorView(), R.id.txt_title));
    }
}
