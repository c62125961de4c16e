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

    @Test
    public void turningThePhoneKeepsOneClassList() throws Exception {
        AppRun.startServer();
        AppRun.signUp("turned@example.com", "abc12345");
        AppRun.login("turned@example.com", "abc12345");
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle();
        // Turning the phone recreates the screen from its saved state.
        main.recreate();
        AppRun.settle();
        int lists = 0;
        for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            lists += f instanceof com.galsavio.mosoteach.fragement.MainFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    @Test
    public void leavingTheClassListBeforeItsPlatformMessageComes() throws Exception {
        AppRun.startServer();
        AppRun.signUp("left@example.com", "abc12345");
        AppRun.login("left@example.com", "abc12345");
        AppRun.server.table("sysmsg").put("901", new org.json.JSONObject().put("id", 901).put("title", "News")
                .put("type", "N").put("content", "New term").put("href", AppRun.server.baseUrl() + "/web/news")
                .put("level", "1").put("show_policy", "ONCE"));
        try {
            // The server answers nothing until the user, shown the class list, has left it again.
            synchronized (AppRun.server) {
                org.robolectric.android.controller.ActivityController<MainActivity> main =
                        org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                assertTrue(main.get().clazzFragment.isAdded());
                main.pause().stop().destroy();
            }
            AppRun.settle();
        } finally {
            AppRun.server.table("sysmsg").remove("901");
        }
    }
}
