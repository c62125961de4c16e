/*
 * Shows the user agreement in a WebView and reports back whether the user accepted it. Every exit
 * sets RESULT_OK with an intent carrying the original "action" extra and an "unAccpet" flag. The
 * flag is true for the title back button and the hardware back key, and false only after
 * AcceptAgreementTask gets a successful server reply. In "register" mode the accept button is
 * hidden, so only the true flag can be returned.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.BaseUtils;

public class UserAgreementActivity extends MBaseActivity implements View.OnClickListener {

    private ApiClient api;

    private TextView backView;

    private TextView acceptView;

    private WebView agreementView;

    /** 打开webView通过action是否为注册动作来区分 **/
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        initViews();
        api = ApiClient.getInstance();
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.title_back_id);
        backView.setOnClickListener(this);
        agreementView = (WebView) findViewById(R.id.webView);
        agreementView.loadUrl("http://static.cdn.example/eula/eula.html");
        acceptView = (TextView) findViewById(R.id.accept_agreement);
        acceptView.setOnClickListener(this);
        // Register mode labels the back button "close" and hides accept; any other action labels
        // it "not accept".
        if ("register".equals(action)) {
            backView.setText(BaseUtils.getAppString(R.string.close_txt));
            acceptView.setVisibility(View.GONE);
        } else {
            backView.setText(BaseUtils.getAppString(R.string.not_accept));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Declining is still reported as RESULT_OK; the caller tells it apart through the
        // "unAccpet" extra.
        case R.id.title_back_id: {
            Intent intent = new Intent();
            intent.putExtra("action", action);
            intent.putExtra("unAccpet", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } break;
        case R.id.accept_agreement:
            new AcceptAgreementTask().execute();
            break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Hardware back is handled on key-up with the same result as the title button; other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("action", action);
            intent.putExtra("unAccpet", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    private class AcceptAgreementTask extends BaseAsyncTask {
        @Override
        protected void onPostExecute(Object o) {
            handleResult((ResponseParser) o);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestAgreement((Void[]) params);
        }

        protected ResponseParser requestAgreement(Void... params) {
            return api.acceptAgreement();
        }

        protected void handleResult(ResponseParser result) {
            // Runs the base task's post-execute step with the result before acting on it.
            super.onPostExecute(result);
            if (result.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("action", action);
                intent.putExtra("unAccpet", false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }
}
