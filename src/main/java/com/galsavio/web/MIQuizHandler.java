/*
 * Carries out, for one MIQuizWebViewClient, the work that JavaScript callbacks and WebView hooks
 * post as messages, with each what code matching one of the client's MSG_ constants. Image
 * messages form a chain. A loading request points an img at the placeholder and asks the page to
 * report back. That report starts a single-image download, and a ready message points the img at
 * its local copy. It reads and changes the client's loadingIds, imageSources and pendingLoads
 * directly, and builds every script argument through jsLiteral.
 */
package com.galsavio.web;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import app.util.UrlUtils;

import com.galsavio.mosoteach.MTApp;

import java.util.Map;

class MIQuizHandler extends Handler {

    final MIQuizWebViewClient client;

    MIQuizHandler(MIQuizWebViewClient client) {
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // MSG_SHOW_LOADING
                String id = (String) msg.obj;
                // The id is appended as the query, so shouldInterceptRequest later finds it and
                // answers with the loading GIF. The page then reports the new src through
                // insertImageFinish, which comes back here as case 3.
                String src = "http://localhost/www.mosoteachdebug.test.loading.png?" + id;
                String URL = String.format("javascript:window.jsInterface.insertImageFinish(window.setImageSrc('%s', '%s'))", jsLiteral(src), jsLiteral(id));
                client.loadUrl(URL);
                break;

            case 0: // MSG_SET_IMAGE_READY
                String id1 = (String) msg.obj;
                String src1 = UrlUtils.getLocalImageUrl(id1);
                String URL1 = String.format("javascript:window.jsInterface.insertDoNothing(window.setImageSrc('%s', '%s'))", jsLiteral(src1), jsLiteral(id1));
                client.loadUrl(URL1);
                // Dropping the id lets a later tap on this image be handled again by
                // shouldOverrideUrlLoading instead of being ignored as still loading.
                int index = client.loadingIds.indexOf(id1);
                if (-1 != index) {
                    client.loadingIds.remove(index);
                }
                break;

            case 5: // MSG_RESIZE_HEIGHT
                float height = (Float) msg.obj;
                // The page height is multiplied by screen density to get pixels, e.g. 300 at
                // density 2.0 gives 600, and the width is the full screen width.
                client.webView.setLayoutParams(new LinearLayout.LayoutParams(MTApp.getInstance().getResources().getDisplayMetrics().widthPixels, (int) (height * MTApp.getInstance().getResources().getDisplayMetrics().density)));
                break;

            case 2: // MSG_DUMMY
                // Restores any options given through setCheckedOptions before asking the page for
                // its img list, whose answer arrives as case 4.
                if (!TextUtils.isEmpty(client.checkedOptions)) {
                    String URLs = String.format("javascript:window.jsInterface.insertDoNothing(window.setCheckedOptions('%s'))", jsLiteral(client.checkedOptions));
                    client.loadUrl(URLs);
                }
                client.loadUrl("javascript:window.jsInterface.loadAllImgId(getAllImg())");
                if (null != client.listener) {
                    client.listener.onDummy();
                }
                break;

            case 4: // MSG_LOAD_ALL_IMG_ID
                String json = (String) msg.obj;
                // Sources must be stored before onAllImagesListed runs, since that method decides
                // from imageSources whether to prefetch.
                client.loadImageSources(json);
                client.onAllImagesListed();
                break;

            case 3: // MSG_INSERT_IMAGE_FINISH
                String json1 = (String) msg.obj;
                Map<String, String> map = UrlUtils.parseParams(json1);
                String src2 = map.get("src");
                // Only an img still showing the loading placeholder starts a download, and only if
                // its id has a known source. The task is kept in pendingLoads so reset can cancel
                // it.
                if (src2.contains("mosoteachdebug.test.loading.png?")) {
                    String id2 = map.get("id");
                    if (!TextUtils.isEmpty(client.imageSources.get(id2))) {
                        MIQuizWebViewClient.SingleImageLoadTask task = client.new SingleImageLoadTask(id2);
                        client.pendingLoads.add(task);
                        task.execute(new Void[0]);
                    }

                }
                break;

            case 6: // MSG_LARGE_IMAGE
                String path = (String) msg.obj;
                client.listener.onLargeImage(path);
                break;

            case 7: // MSG_AUDIO_CLICK
                String filePath = (String) msg.obj;
                client.listener.onAudioClick(filePath);
                break;

            case 8: // MSG_CHECKED_OPTION
                String opts = (String) msg.obj;
                String array = UrlUtils.parseCheckedOptions(opts);
                client.listener.onCheckedOption(array);
                break;

            case 9: // MSG_RELOAD
                client.listener.onReload();
                break;
            default:
                break;

        }
    }

    /**
     * 转义为JavaScript单引号字符串内容
     */
    private static String jsLiteral(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

}
