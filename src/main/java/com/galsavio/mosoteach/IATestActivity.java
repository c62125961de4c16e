/*
 * Shows a web page in a WebView, loaded by a background task, and intercepts its navigation. Links
 * ending in .mp3 play through a native audio bar, return URLs close the screen, and links on the
 * current host load in place behind a loading dialog. The back key calls a JavaScript goBack
 * function on the page. Audio state is shared by the click handler, the lifecycle callbacks and
 * the WebView client through currentUrl, audioLoaded and playerPaused. onDestroy releases the
 * player and WebView and resumes the push service that onCreate stopped.
 */
package com.galsavio.mosoteach;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Interaction;
import com.galsavio.view.AudioPlayer;
import com.galsavio.view.Space;
import com.galsavio.web.SslTolerantWebViewClient;

import app.util.DateFormatUtils;
import app.util.BaseUtils;
import app.util.ToastUtil;

public class IATestActivity extends MBaseActivity implements View.OnClickListener {
    
    
    public static final String ACTION_MODIFY = "modify";
    /**
     * Compared with the action extra and with the action query parameter of a return URL: a create
     * action never unlocks free rotation here, and returning from a create sets RESULT_OK.
     */
    public static final String ACTION_CREATE = "create";
    
    private final String TAG = "IATestActivity";
    
    private android.widget.RelativeLayout rootLayout;
    
    WebView webView;
    
    /**
     * currentUrl holds the mp3 URL last started from the page, and stopAudio resets it to an empty
     * string; a load error on a URL equal to failUrl finishes the activity.
     */
    String currentUrl, failUrl;
    
    /**
     * Either flag sends the back key to the mosomob object instead of mtMob; miPost also unlocks
     * rotation whatever the interaction status.
     */
    boolean miPost, shareCircle;
    
    String postId;
    
    private LinearLayout mp3Layout;
    
    private Space playLine;
    
    TextView playButton;
    
    private ImageView stopButton;
    
    ProgressBar playProgressBar;
    
    SeekBar seekBar;
    
    private TextView playedTimeView, restTimeView;
    
    AudioPlayer player;
    
    /**
     * Used as the divisor in updateProgress and as the multiplier when seeking; resetPlayer sets
     * it to 0, which makes updateProgress do nothing.
     */
    int durationMs;
    
    /**
     * Upper bound, in percent, for a seek made by dragging the bar.
     */
    int maxSeekProgress;
    
    /**
     * Set once playAudio hands a non-empty URL to the player; while it is true, the WebView client
     * ignores any further mp3 link.
     */
    public boolean audioLoaded;
    
    /**
     * True only after the user pauses with the play button, so onResume does not restart audio the
     * user stopped on purpose.
     */
    private boolean playerPaused = false;
    
    String action;
    
    String clazzCourseId;
    
    com.galsavio.bean.Interaction interaction;
    
    private AudioPlayer.PlayerListener playerCallback = new AudioPlayerListener(
            this);
    
    /**
     * Setup order matters: readArguments binds webView, the audio controls and the player
     * before setupWebView configures webView, and requestData starts loading afterwards. Push is
     * stopped here and resumed in onDestroy.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ia_test_activity);
        readArguments();
        setupWebView();
        requestData();
        JPushInterface.stopPush(this);
    }
    
    private void requestData() {
        // Runs TestWebUrlTask on the shared BaseAsyncTask executor, with this activity passed in.
        new TestWebUrlTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }
    
    @Override
    protected void onDestroy() {
        // Nulling the player after release makes the null checks in playAudio and stopAudio skip
        // it from then on.
        if (player != null) {
            player.stopPlayback();
            player.releaseMediaPlayer();
            player = null;
        }
        if (webView != null) {
            webView.stopLoading();
            // The WebView is taken out of rootLayout before destroy is called, so the layout no
            // longer holds a destroyed view.
            rootLayout.removeViewInLayout(webView);
            webView.destroy();
        }
        // Pairs with stopPush in onCreate.
        JPushInterface.resumePush(this);
        super.onDestroy();
    }
    
    private void readArguments() {
        Bundle bundle = getIntent().getExtras();
        clazzCourseId = bundle.getString("com.galsavio.mosoteach.clazzCourseId");
        action = bundle.getString("action");
        miPost = bundle.getBoolean("miPost");
        postId = bundle.getString("post_id");
        shareCircle = bundle.getBoolean("share_circle");
        if (bundle.containsKey("interaction")) {
            interaction = (Interaction) bundle.getSerializable("interaction");
        }
        // Rotation rule: miPost always unlocks rotation. Otherwise a student unlocks it only for a
        // non-create action with status IN_PRGRS, and any other role only for status END. For
        // example, a teacher opening a modify action whose status is END gets
        // SCREEN_ORIENTATION_USER. Outside create, the interaction extra must be present, because
        // its status is read here.
        if (!miPost) {
            if (classInfo.isStudentRole) {
                if (!ACTION_CREATE.equals(action)
                        && "IN_PRGRS".equals(interaction.status)) {
                    allowFreeRotation();
                }
            } else {
                if (!ACTION_CREATE.equals(action)
                        && "END".equals(interaction.status)) {
                    allowFreeRotation();
                }
            }
        } else {
            allowFreeRotation();
        }
        
        rootLayout = (android.widget.RelativeLayout) findViewById(R.id.ia_test_layout_id);
        webView = (WebView) findViewById(R.id.ia_test_webview);
        mp3Layout = (android.widget.LinearLayout) findViewById(R.id.ia_test_play_mp3_ll);
        playLine = (Space) findViewById(R.id.ia_test_play_mp3_ll_line);
        playButton = (TextView) findViewById(R.id.ia_test_play);
        playProgressBar = (ProgressBar) findViewById(R.id.ia_test_play_progressbar);
        stopButton = (ImageView) findViewById(R.id.ia_test_stop);
        seekBar = (SeekBar) findViewById(R.id.ia_test_seekbar);
        playedTimeView = (TextView) findViewById(R.id.ia_test_played_time);
        restTimeView = (TextView) findViewById(R.id.ia_test_rest_time);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        
        // The player receives playerCallback, which was built in the field initializer with this
        // activity.
        player = new AudioPlayer(playerCallback, this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }
    
    private void allowFreeRotation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ia_test_play:
                // One button toggles playback. While playing, it shows the start icon, pauses and
                // records a user pause. Otherwise it shows the pause icon, plays and clears that
                // record.
                if (player.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.ia_test_start);
                    player.pause();
                    playerPaused = true;
                } else {
                    playButton.setBackgroundResource(R.drawable.ia_test_pause);
                    player.play();
                    playerPaused = false;
                }
                break;
            case R.id.ia_test_stop:
                stopAudio();
                break;
            default:
                break;
        }
    }
    
    /**
     * The bar and pause icon appear even when the URL is empty or the player has been released; in
     * that case audioLoaded stays false.
     */
    private void playAudio(String url) {
        mp3Layout.setVisibility(View.VISIBLE);
        playLine.setVisibility(View.VISIBLE);
        playButton.setBackgroundResource(R.drawable.ia_test_pause);
        if (!TextUtils.isEmpty(url) && player != null) {
            player.playUrl(url);
            audioLoaded = true;
        }
    }
    
    /**
     * The UI is reset first, then currentUrl is cleared so the same mp3 link can start again, then
     * audioLoaded is cleared and playback stops.
     */
    final void stopAudio() {
        resetPlayer();
        currentUrl = "";
        audioLoaded = false;
        if (player != null) {
            player.stopPlayback();
        }
    }
    
    /**
     * Returns the bar to its loading look: times cleared, play button hidden, progress spinner
     * shown, and the whole bar hidden.
     */
    private void resetPlayer() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        updateTimes(0, 0);
        durationMs = 0;
        mp3Layout.setVisibility(View.GONE);
        playLine.setVisibility(View.GONE);
        playButton.setBackgroundResource(R.drawable.ia_test_start);
        playButton.setVisibility(View.GONE);
        playProgressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // An automatic pause from onPause leaves playerPaused false, so audio resumes here; a
        // pause made with the button keeps it paused.
        if (!player.isPlaying() && !playerPaused) {
            player.play();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // This pause does not set playerPaused, which is what lets onResume restart playback.
        if (player.isPlaying()) {
            player.pause();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is handled. It runs the page's goBack and
        // consumes the event, so the activity does not close itself here. Held-key repeats go to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (miPost || shareCircle) {
                webView.loadUrl("javascript:mosomob.goBack();");
            } else {
                webView.loadUrl("javascript:mtMob.goBack();");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void setupWebView() {
        // JavaScript must be enabled for the goBack calls made from onKeyDown.
        CookieManager.getInstance().setAcceptCookie(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With LOAD_NO_CACHE, every page load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new PageWebClient());
    }
    
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A drag moves playback only while the player is playing and audioLoaded is false. The
            // bar value is clamped to maxSeekProgress and converted from percent to milliseconds:
            // 40 with durationMs 200000 seeks to 80000.
            if (player != null && player.isPlaying() && !audioLoaded) {
                int progress = Math.min(maxSeekProgress, seekBar.getProgress());
                seekBar.setProgress(progress);
                player.mediaPlayer.seekTo(progress * durationMs / 100);
            }
        }
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
            
        }
        
    }
    
    void updateProgress(int progressSeconds) {
        if (durationMs > 0) {
            // The position becomes a percentage of durationMs: 30000 with durationMs 120000 gives
            // 25.
            long pos = 100 * progressSeconds / durationMs;
            seekBar.setProgress((int) pos);
        }
    }
    
    void updateTimes(int playedSeconds, int duration) {
        // Two zeros show placeholders; any other pair is formatted as milliseconds.
        if (playedSeconds == 0 && duration == 0) {
            clearTimes();
        } else {
            playedTimeView.setText(DateFormatUtils.formatMinutesSeconds(
                playedSeconds, "MILLISECONDS"));
            restTimeView.setText(DateFormatUtils.formatMinutesSeconds(duration,
                "MILLISECONDS"));
        }
    }
    
    private void clearTimes() {
        playedTimeView.setText("--:--");
        restTimeView.setText("--:--");
    }
    
    private String extractHost(String url) {
        String host = null;
        if (null != url && !url.isEmpty() && url.contains("://")) {
            String baseUrl = url.substring(url.indexOf("://") + 3,
                url.length());
            // a URL without a path has no "/" after the host
            int slash = baseUrl.indexOf("/");
            host = slash >= 0 ? baseUrl.substring(0, slash) : baseUrl;
            if (host.contains(":")) {
                host = host.substring(0, host.indexOf(":"));
            }
        }
        return host;
    }
    
    private String currentHost() {
        return extractHost(webView.getUrl());
    }
    
    class PageWebClient extends SslTolerantWebViewClient {
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the loading dialog opened in shouldOverrideUrlLoading.
            dismissDialogs();
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            dismissDialogs();
            ToastUtil.showResource(R.string.service_error);
            // Every error shows a toast, but only an error on failUrl closes the screen.
            if (TextUtils.equals(failUrl, failingUrl)) {
                finish();
            }
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
            // Any SSL error cancels the load, and super is not called.
            handler.cancel();
        }
        
        /**
         * Finishes in every case; RESULT_OK is set only when the URL's action query parameter is
         * create, otherwise the activity's earlier result stands.
         */
        private void returnToNative(String url) {
            Map<String, String> queryMap = BaseUtils
                    .parseQueryParams(url);
            if (ACTION_CREATE.equals(queryMap.get("action"))) {
                setResult(RESULT_OK);
            }
            finish();
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // consume starts as true, so only the same-host branch can let the WebView navigate.
            // The return URLs are checked before connectivity, so they work offline.
            boolean consume = true;
            if (url.contains("/return-to-native.action")) {
                returnToNative(url);
            } else if (url.contains("/return-to-cclist.action")) {
                returnToMain();
            } else if (!BaseUtils.isNetworkConnected(IATestActivity.this)) {
                ToastUtil.showResource(R.string.network_error);
            } else if (url.endsWith(".mp3")) {
                // An mp3 link is ignored while audio is loaded or when it repeats currentUrl.
                // Otherwise, playing audio is stopped (or, if nothing is playing, only the bar is
                // reset) before the new URL is recorded and started.
                if (audioLoaded || TextUtils.equals(currentUrl, url)) {
                } else {
                    if (player.isPlaying()) {
                        stopAudio();
                    } else {
                        resetPlayer();
                    }
                    currentUrl = url;
                    playAudio(url);
                }
            } else {
                String host = currentHost();
                // A missing current host, for example before any page has loaded, or a matching
                // host loads the link in place, stopping any audio first; links to other hosts
                // stay consumed and never open.
                if (TextUtils.isEmpty(host)
                        || TextUtils.equals(extractHost(url), host)) {
                    if (player.isPlaying()) {
                        stopAudio();
                    }
                    showLoadingDialog();
                    consume = super.shouldOverrideUrlLoading(view, url);
                }
            }
            return consume;
        }
        
    }
}
