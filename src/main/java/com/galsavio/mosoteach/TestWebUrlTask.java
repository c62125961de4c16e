/*
 * Requests a one-time token and uses it to build the page URL for IATestActivity's web view, then
 * installs the page and chrome clients and loads the URL. There are three cases: a post view, a
 * shared preview using the interaction id, and the quiz page. The quiz page is built from the
 * class course id, interaction id, token, current time in seconds, action, app version name and
 * role. Failures go to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.response.OntimeTokenResponse;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;

class TestWebUrlTask extends BaseAsyncTask {

    final IATestActivity activity;

    TestWebUrlTask(IATestActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        this.activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return ApiClient.getInstance(this.activity).requestOnetimeToken();
    }

    @Override
    protected void onPostExecute(Object result) {
        OntimeTokenResponse tokenResponse = (OntimeTokenResponse) result;
        if (tokenResponse.isSuccess()) {
            // A missing interaction gives the id "-1" for the quiz URL. The shared-preview branch
            // reads the interaction directly and needs it to be non-null.
            String interactionId = (this.activity.interaction == null) ? "-1" : this.activity.interaction.interactionId;
            if (this.activity.miPost) {
                this.activity.failUrl = String.format("https://m.classroom.example/mobile/index.php/circle/view_post/%s?onetimeToken=%s", this.activity.postId, tokenResponse.getOntimeToken());
            } else if (this.activity.shareCircle) {
                this.activity.failUrl = String.format(ApiClient.QUIZ_PREVIEW_URL, this.activity.interaction.interactionId, tokenResponse.getOntimeToken());
            } else {
                // The time is passed in whole seconds, so 12345678 ms becomes 12345.
                this.activity.failUrl = String.format(ApiClient.QUIZ_URL_FORMAT, this.activity.clazzCourseId, interactionId,
                        tokenResponse.getOntimeToken(), System.currentTimeMillis() / 1000L,
                        this.activity.action,
                        BaseUtils.getVersionName(this.activity.getApplicationContext()),
                        this.activity.classInfo.role);
            }
            // The clients are set before loadUrl, so the first page load already goes through
            // them.
            this.activity.webView.setWebViewClient(this.activity.new PageWebClient());
            this.activity.webView.setWebChromeClient(new JsWebChromeClient());
            this.activity.webView.loadUrl(this.activity.failUrl);
        } else {
            this.activity.handleResultCode(tokenResponse.getResultCode());
        }
    }
}
