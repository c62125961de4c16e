package com.galsavio.mosoteach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.KeyFileManager;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.MIService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.AccountApi;
import server.ReplacementServer;

/**
 * Runs the app as its host would under Robolectric: starts the replacement server, points the app
 * at it (system property mt.api.base), starts the activities the app asks for, hands results back
 * to the activity that asked for them, closes finished ones, and lets background tasks and the
 * main looper settle.
 */
public final class AppRun {
    public static ReplacementServer server;
    private static Application hosted;
    private static final List<Entry> stack = new ArrayList<>();
    /** System screens (camera, pickers: intents without a component) the app asked for a result. */
    private static final List<Entry> asked = new ArrayList<>();

    /** One running activity, with who started it for a result. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;
        /** Covered by another screen: stopped, as Android stops a screen nobody sees. */
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private AppRun() {
    }

    /** Starts the replacement server on a free port (once per JVM) and points the app at it. */
    public static ReplacementServer startServer() throws Exception {
        // The device's shared storage is there, as on a phone.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // ... with room on it (about 2 GB free).
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                1_000_000, 500_000, 500_000);
        // The device plays any sound or video it is given (each one second long).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // A camera app is installed; writePicture plays it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        if (server == null) {
            server = new ReplacementServer().start(0);
            System.setProperty("mt.api.base", server.baseUrl() + "/");
        }
        return server;
    }

    /** Starts the app as the launcher intent does and returns the screen it comes to show. */
    public static Activity launch() throws Exception {
        startServer();
        stack.clear();
        asked.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent, null, -1);
        Activity shown = pump();
        ViewPager guide = shown.findViewById(R.id.guide_screen_viewpager);
        if (guide != null) {
            // The first start shows the guide: page to its end and tap its button, as a user does.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            settle();
            return click(shown.findViewById(R.id.guide_screen_experienceBtn_id));
        }
        return shown;
    }

    /** Registers an e-mail account on the server, as the register screen would, and accepts the agreement. */
    public static void signUp(String account, String password) throws Exception {
        JSONObject reply = call("passport/register", "account_name", account, "user_pwd", password);
        if (reply.getInt("result_code") != 0) {
            throw new IllegalStateException(reply.toString());
        }
        user(account).put("accept_agreement_flag", "Y");
    }

    /** The server's row of the account (account name, e-mail or phone number). */
    public static JSONObject user(String account) {
        JSONObject user = AccountApi.findUser(server, account);
        if (user == null) {
            throw new AssertionError("no user " + account);
        }
        return user;
    }

    /** Starts the app and logs in through the login screen; returns the screen shown after it. */
    public static Activity login(String account, String password) throws Exception {
        Activity shown = launch();
        if (!(shown instanceof LoginActivity)) {
            throw new IllegalStateException("expected the login screen, got " + shown);
        }
        ((TextView) shown.findViewById(R.id.login_account)).setText(account);
        ((TextView) shown.findViewById(R.id.login_pwd)).setText(password);
        return click(shown.findViewById(R.id.login_btn));
    }

    /** Posts a form to the replacement server's API without a login, as a plain client. */
    public static JSONObject call(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/mssvc/index.php/" + path)
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Starts an activity as the host would for the given intent (with no caller). */
    public static Activity start(Intent intent) throws Exception {
        startServer();
        open(intent, null, -1);
        return pump();
    }

    /** Clicks a view and returns the screen shown once what it started has settled. */
    public static Activity click(View view) throws Exception {
        view.performClick();
        return pump();
    }

    /** The activity on top. */
    public static Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The newest system screen (camera, picker) the app asked for a result, or null. */
    public static Intent systemRequest() {
        return asked.isEmpty() ? null : asked.get(asked.size() - 1).intent;
    }

    /** Writes a small picture of the colour where the newest system request (camera, crop screen) asked for it; returns its file. */
    public static File writePicture(int color) throws Exception {
        File photo = new File(((Uri) systemRequest().getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Answers the newest system request as that screen would and returns the screen shown after it. */
    public static Activity answer(int resultCode, Intent data) throws Exception {
        Entry e = asked.remove(asked.size() - 1);
        shadowOf(e.caller).receiveResult(e.intent, resultCode, data);
        return pump();
    }

    /** Presses back on the top activity and returns the screen shown after it. */
    public static Activity back() throws Exception {
        // As the device's back key: down and up through the activity (onKeyDown/onKeyUp, which end
        // in onBackPressed unless the activity handles the key itself).
        Activity top = current();
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        return pump();
    }

    /**
     * Plays the host until nothing more happens: starts the activities the app asked for, closes
     * finished ones handing their results back, and lets tasks settle. Returns the top activity.
     */
    public static Activity pump() throws Exception {
        for (int round = 0; round < 20; round++) {
            settle();
            boolean changed = false;
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric logs every start once in one list for the whole app (with request code -1
            // when no result is asked); the activity on top made them, oldest first.
            Activity caller = current();
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; caller != null
                    && (next = shadowOf(caller).getNextStartedActivityForResult()) != null;) {
                started.add(0, next);
            }
            for (Intent fromApp; (fromApp = shadowOf(app).getNextStartedActivity()) != null;) {
                if (caller == null) {
                    started.add(0, new ShadowActivity.IntentForResult(fromApp, -1, null));
                }
            }
            for (ShadowActivity.IntentForResult next : started) {
                if (next.intent.getComponent() != null) {
                    open(next.intent, caller, next.requestCode);
                    changed = true;
                } else {
                    asked.add(new Entry(null, caller, next.intent, next.requestCode));
                }
            }
            for (Entry e : new ArrayList<>(stack)) {
                Activity a = e.controller.get();
                if (a.isFinishing()) {
                    stack.remove(e);
                    int code = shadowOf(a).getResultCode();
                    Intent data = shadowOf(a).getResultIntent();
                    (e.stopped ? e.controller : e.controller.pause().stop()).destroy();
                    if (e.caller != null && e.requestCode >= 0 && !e.caller.isFinishing()) {
                        shadowOf(e.caller).receiveResult(e.intent, code, copy(data));
                    }
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
            Activity top = current();
            if (top != null && !top.isFinishing()) {
                for (Entry e : stack) {
                    if (e.controller.get() == top) {
                        // Only a covered screen comes back; one already on top stays resumed.
                        if (e.stopped) {
                            e.stopped = false;
                            e.controller.restart();
                            e.controller.resume();
                        }
                    }
                }
            }
        }
        settle();
        return current();
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent, Activity caller, int requestCode) throws Exception {
        hostService();
        Activity top = current();
        if (top != null && !top.isFinishing()) {
            for (Entry e : stack) {
                if (e.controller.get() == top) {
                    e.controller.pause().stop();
                    e.stopped = true;
                }
            }
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP: a running screen of that class closes with all above it.
        boolean clear = false;
        for (Entry e : stack) {
            clear |= (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && type.isInstance(e.controller.get());
            if (clear) {
                e.controller.get().finish();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, copy(intent));
        stack.add(new Entry(controller, caller, intent, requestCode));
        controller.setup();
        // The window shown on top gets the input focus, as on a device.
        controller.windowFocusChanged(true);
    }

    /** The intent as the receiving screen gets it: its extras copied, as Android passes them between screens. */
    private static Intent copy(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** As the host does for bindService: creates the app's service and hands its binder over. */
    private static void hostService() {
        Application app = RuntimeEnvironment.getApplication();
        if (hosted != app) {
            hosted = app;
            // A new Application stands for a new process: the app's process-wide key and client
            // singletons start empty, not pointing at the last test's files.
            ApiClient.clearInstance();
            BaseUtils.clearUserKeys();
            KeyFileManager.clearInstance();
            MIService service = Robolectric.buildService(MIService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, MIService.class), service.onBind(new Intent(app, MIService.class)));
        }
    }

    /**
     * Lets background tasks finish and runs what they post to the main looper, moving the clock on
     * until nothing is due within two seconds.
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseAsyncTask.EXECUTOR;
        int quiet = 0;
        int timersOnly = 0;
        for (int i = 0; i < 400 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            boolean due = next.toMillis() != 0 && next.toMillis() - SystemClock.uptimeMillis() < 2000;
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
            ThreadPoolExecutor images = (ThreadPoolExecutor) com.galsavio.image.ImageLoadTask.EXECUTOR;
            boolean idle = pool.getActiveCount() == 0 && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                    && images.getActiveCount() == 0 && images.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            if (idle && !due) {
                quiet++;
            } else {
                quiet = 0;
            }
            // Only delayed messages for three seconds: a ticking clock (a countdown), no work left.
            timersOnly = idle ? timersOnly + 1 : 0;
            if (timersOnly >= 30) {
                break;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Settles until the condition holds, for what the app's own threads bring in their time (the
     * chat client polls about once a second); fails after about twenty seconds.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 100) {
                throw new AssertionError("the awaited state did not come");
            }
            Thread.sleep(200);
            pump();
        }
    }

    /** The text of the newest toast the app showed (the app's toasts carry their own view), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text_id);
        return text != null ? text.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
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
