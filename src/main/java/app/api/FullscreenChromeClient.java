/*
 * Shows a web page's fullscreen content by attaching the view the WebView hands over to the
 * activity window's decor view, and removes that view when the page or a caller ends fullscreen.
 * At most one such view is held: customView and callback are set together in onShowCustomView, and
 * hideCustomView clears customView; both onHideCustomView and outside callers reach
 * hideCustomView. The same activity hosts the geolocation prompt, video loading reuses one
 * spinner, and page console output goes to the app log.
 */
package app.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.util.LogUtil;

import com.galsavio.mosoteach.MTApp;

/**
 * 类描述：
 * 在窗口根布局上显示网页全屏内容的WebChromeClient<br>
 */
public class FullscreenChromeClient extends WebChromeClient {

    private static final String TAG = "Web Console";

    /**
     * Root of the window's view tree. It stays null when the client is built without an activity,
     * which makes onShowCustomView do nothing and leaves hideCustomView only clearing state.
     */
    private ViewGroup container = null;
    private Activity activity;
    private View customView;
    private CustomViewCallback callback;
    /**
     * Full-size, centred params used each time the fullscreen view is attached; protected so a
     * subclass can change how that view is laid out.
     */
    protected RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    public FullscreenChromeClient(Activity activity) {
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        this.activity = activity;
        if (activity != null) {
            // The decor view sits above the activity's content, so a view added here covers the
            // whole window.
            container = (ViewGroup) activity.getWindow().getDecorView();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback mCallback) {
        LogUtil.verbose(getClass().getSimpleName(), "onShowCustomView(1)");
        if (container != null) {
            // A second fullscreen request while one is already shown is refused at once by telling
            // the new callback its view is hidden, so the WebView is not left waiting on it.
            if (customView != null) {
                mCallback.onCustomViewHidden();
            } else {
                LogUtil.verbose(getClass().getSimpleName(), "onShowCustomView(2)");

                customView = view;
                // Clickable so taps are consumed here rather than reaching the page beneath, and
                // black so any area the content does not fill shows as black.
                customView.setClickable(true);
                customView.setBackgroundColor(Color.BLACK);
                container.addView(customView, layoutParams);

                // Kept so hideCustomView can report the exit back to the WebView.
                callback = mCallback;
            }
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        LogUtil.verbose("onCreateWindow()", getClass().getSimpleName());
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        LogUtil.verbose(getClass().getSimpleName(), "onCloseWindow()");
        super.onCloseWindow(window);
    }

    @Override
    public void onHideCustomView() {
        LogUtil.verbose(getClass().getSimpleName(), "onHideCustomView()");
        hideCustomView();
    }

    /**
     * Returns true only when a fullscreen view was showing and has now been removed, so a caller
     * can tell whether the call did anything; a second call afterwards returns false.
     */
    public boolean hideCustomView() {
        LogUtil.verbose(getClass().getSimpleName(), "tryHideCustomView()");
        // 未处于网页全屏时直接返回
        if (customView == null) {
            return false;
        }

        // 移除全屏播放的View
        if (container != null) {
            container.removeView(customView);
        }
        customView = null;

        // 通知WebView全屏已退出
        callback.onCustomViewHidden();
        return true;
    }

    private ProgressBar loadingView;

    @Override
    public View getVideoLoadingProgressView() {
        // Built lazily with the application context and returned on every later call, so the
        // WebView always gets the same indeterminate large spinner.
        if (loadingView == null) {
            loadingView = new ProgressBar(MTApp.getInstance(), null,
                    android.R.attr.progressBarStyleLarge);
            loadingView.setIndeterminate(true);
        }
        return loadingView;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback) {
        // With no live activity to host a dialog, the origin is denied at once, so the WebView's
        // pending request is still answered.
        if (activity == null || activity.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // Ok grants access, while cancel and dismissing the dialog both deny it. Retain is false
        // in every branch, so the answer is not remembered and the prompt can appear again for the
        // same origin.
        new AlertDialog.Builder(activity)
                .setMessage(String.format("%s 请求获取您的位置信息", origin))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Every branch logs the same message and source text under TAG; only the LogUtil method,
        // chosen by the level, differs. The return value is left to the base class.
        ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
        String sourceId = consoleMessage.sourceId();

        if (ConsoleMessage.MessageLevel.ERROR == messageLevel) {
            LogUtil.info(TAG,
                    String.format("[message=%s] sourceId=%s", consoleMessage.message(), sourceId));

        } else if (ConsoleMessage.MessageLevel.WARNING == messageLevel) {
            LogUtil.error(TAG,
                    String.format("[message=%s] sourceId=%s", consoleMessage.message(), sourceId));

        } else if (ConsoleMessage.MessageLevel.DEBUG == messageLevel) {
            LogUtil.debug(TAG,
                    String.format("[message=%s] sourceId=%s", consoleMessage.message(), sourceId));

        } else {
            LogUtil.verbose(TAG,
                    String.format("[message=%s] sourceId=%s", consoleMessage.message(), sourceId));
        }

        return super.onConsoleMessage(consoleMessage);
    }
}
