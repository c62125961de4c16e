/*
 * Shows a page from the "webGuideUrl" extra in a WebView with JavaScript enabled. A "webUrlSource"
 * of 1 relabels the back view as a close button. onPause pauses the WebView timers and, when the
 * activity is finishing, blanks the page and swaps out the content view. onResume resumes the
 * timers. Both also call the WebView's own no-argument method of the same name through reflection.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;

/**************************************************************************************************
 * 系统信息消息展示详细的界面
 **************************************************************************************************/
public class SysMsgShowActivity extends MBaseActivity implements View.OnClickListener {

    private TextView backView;

    private WebView webView;

    private String url;

    public static final int RESULT_CODE = 1;

    private int urlSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_message_web_layout);
        initViews();
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.title_back_id);
        webView = (WebView) findViewById(R.id.sys_message_view);
        webView.getSettings().setJavaScriptEnabled(true);
        Intent intent = getIntent();
        url = intent.getStringExtra("webGuideUrl");
        // A missing extra defaults to 0, which keeps the default back label.
        urlSource = intent.getIntExtra("webUrlSource", 0);
        switch (urlSource) {
            case 1 :
                backView.setText(R.string.close_txt);
                break;
            default :
                break;
        }
        webView.loadUrl(url);
        backView.setOnClickListener(this);
    }

    /** 通过反射调用 WebView 的无参方法 */
    private void invokeWebViewMethod(String name) {

        // getMethod finds only public methods. A missing method, an access failure or an exception
        // thrown inside the call is logged with the method name in the tag and then ignored, so
        // the lifecycle callback carries on.
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);

            } catch (NoSuchMethodException e) {

                Log.i("No such method: " + name, e.toString());

            } catch (IllegalAccessException e) {

                Log.i("Illegal Access: " + name, e.toString());

            } catch (InvocationTargetException e) {

                Log.d("Invocation Target Exception: " + name, e.toString());

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView timers are process-wide, so this pause is matched by resumeTimers in onResume.
        webView.pauseTimers();
        // Only when the activity is finishing is the page replaced with about:blank and the layout
        // holding the WebView swapped for an empty FrameLayout.
        if (isFinishing()) {
            webView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
        invokeWebViewMethod("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        invokeWebViewMethod("onResume");
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled, and it simply finishes the activity.
        switch (v.getId()) {
            case R.id.title_back_id :
                finish();
                break;
            default :
                break;

        }
    }

}
