package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start: the launcher sends a new user to log in and shows a stored login its classes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserIsSentToLogin() throws Exception {
        assertTrue(AppRun.launch() instanceof LoginActivity);
    }

    @Test
    public void storedLoginOpensTheClassList() throws Exception {
        AppRun.startServer();
        AppRun.signUp("stored@example.com", "abc12345");
        assertTrue(AppRun.login("stored@example.com", "abc12345") instanceof MainActivity);
        // A second start of the app finds the login that the first one stored.
        Activity shown = AppRun.launch();
        assertTrue(shown instanceof MainActivity);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.class_listview).getVisibility());
    }
}
