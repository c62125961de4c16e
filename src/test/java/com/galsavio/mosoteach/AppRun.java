package com.galsavio.mosoteach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.MIService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ReplacementServer;

/**
 * Runs the app as its host would under Robolectric: starts the replacement server, points the app
 * at it (system property mt.api.base), launches activities from intents the app starts, and lets
 * background tasks and the main looper settle.
 */
public final class AppRun {
    public static ReplacementServer server;
    private static Application hosted;

    private AppRun() {
    }

    /** Starts the replacement server on a free port (once per JVM) and points the app at it. */
    public static ReplacementServer startServer() throws Exception {
        if (server == null) {
            server = new ReplacementServer().start(0);
            System.setProperty("mt.api.base", server.baseUrl() + "/");
        }
        return server;
    }

    /** Starts the app as the launcher intent does and follows the activities it opens. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = start(intent);
        ViewPager guide = shown.findViewById(R.id.guide_screen_viewpager);
        if (guide != null) {
            // The first start shows the guide: page to its end and tap its button, as a user does.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            settle();
            click(shown.findViewById(R.id.guide_screen_experienceBtn_id));
        }
        return follow(shown);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        hostService();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        settle();
        return controller.get();
    }

    /** As the host does for bindService: creates the app's service and hands its binder over. */
    private static void hostService() {
        Application app = RuntimeEnvironment.getApplication();
        if (hosted != app) {
            hosted = app;
            MIService service = Robolectric.buildService(MIService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, MIService.class), service.onBind(new Intent(app, MIService.class)));
        }
    }

    /** Opens each activity that the shown one starts, as the host would, and returns the last. */
    public static Activity follow(Activity shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                return shown;
            }
            shown = start(next);
        }
        return shown;
    }

    /**
     * Lets background tasks finish and runs what they post to the main looper, moving the clock on
     * until nothing is due within two seconds.
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseAsyncTask.EXECUTOR;
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            boolean due = next.toMillis() != 0 && next.toMillis() - SystemClock.uptimeMillis() < 2000;
            if (pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() && !due) {
                quiet++;
            } else {
                quiet = 0;
            }
            Thread.sleep(20);
        }
    }

    /** Clicks a view and lets what it started settle. */
    public static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** The view tree as text: one line each with class, id name and text. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
