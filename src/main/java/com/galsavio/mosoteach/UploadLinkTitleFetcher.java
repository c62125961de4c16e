/*
 * Fetches the page named by the upload screen resource's content with Jsoup and posts its HTML
 * title to the activity's handler in a Bundle under the key "title". On any exception it posts an
 * empty title instead.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.os.Message;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

class UploadLinkTitleFetcher implements Runnable {
    /** 上传界面 */
    final CCResUpLoadActivity activity;

    /**
     * @param activity 上传界面
     */
    UploadLinkTitleFetcher(CCResUpLoadActivity activity) {
        this.activity = activity;
    }

    /**
     * The Bundle lets the receiving handler read the title back with getString("title").
     */
    private void sendTitle(String title) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        msg.setData(bundle);
        activity.handler.sendMessage(msg);
    }

    @Override
    public void run() {
        try {
            String url = activity.resourceBean.content;
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            Connection conn = Jsoup.connect(url);
            org.jsoup.nodes.Document document = conn.execute().parse();
            // title() returns the text of the page's title element.
            String title = document.title();
            sendTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
            sendTitle("");
        }

    }
}
