/*
 * Drives a quiz page in a WebView in two phases switched by firstLoad. During the first load,
 * image requests are served from a disk cache keyed by md5 of the URL, or with a loading GIF. The
 * page's dummy.png request starts a chain through MIQuizHandler that restores checked options,
 * collects every img id and src into imageSources, and prefetches missing images. Once prefetch
 * ends, requests resolve by the id in their query. Taps and JavaScript callbacks become handler
 * messages.
 */
package com.galsavio.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.UrlUtils;

import com.galsavio.base.BaseAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题WebViewClient
 * 
 */
public class MIQuizWebViewClient extends SslTolerantWebViewClient {

    private final String                 logTag                   = "MIQuizWebViewClient";

    private final String                 interfaceName            = "MIJSInterface";

    WebView                              webView;

    /** 第一次加载，预加载图片 */
    private boolean                      firstLoad                = true;

    /**
     * Selectors passed to openAssetStream: 0 picks the loading GIF and 1 the failed PNG.
     */
    private final int                    assetLoadingIndex        = 0;

    private final int                    assetLoadFailedIndex     = 1;

    private final String                 loadingGifName           = "loading.gif";
    private final String                 loadingPngName           = "loading.png";
    private final String                 loadFailedPngName        = "loadingfailed.png";
    private final String                 dummyPngName             = "dummy.png";

    private final String                 getCheckedOptionPngName  = "getCheckedOption.png";
    private final String                 audioExtension           = ".mp3";
    private final String                 downloadFailedPath       = "content/downloadFailed";
    private final String                 base64Prefix             = "base64,";
    /**
     * Placeholder URLs end with the img id as their query, and shouldInterceptRequest answers them
     * from assets. The loading one contains loadingPngName, which shouldOverrideUrlLoading uses to
     * spot a tapped placeholder.
     */
    private final String                 loadErrorUrlPrefix       = "http://localhost/www.mosoteachdebug.test.loaderror.png?";
    private final String                 loadingUrlPrefix         = "http://localhost/www.mosoteachdebug.test.loading.png?";

    private String                       encoding;

    private Context                      context;

    public MIJSInterface                 jsInterface;

    /** 图片本地存储路径 */
    private String                       cacheDir;

    /** 所有的img 的id和对应的src 数据项 */
    HashMap<String, String>              imageSources;

    /** 处于loading 状态的id 集合 */
    ArrayList<String>                    loadingIds;

    /** 待处理网络加载动作 */
    ArrayList<BaseAsyncTask>             pendingLoads;

    /**
     * At most one prefetch runs, because startPrefetch cancels the previous task before replacing
     * this.
     */
    private PrefetchImagesTask           prefetchTask;

    /**
     * Raw options string injected into the page at the MSG_DUMMY step; an empty or null value
     * skips the injection.
     */
    String                               checkedOptions;

    ProtocolListener                     listener;

    /**
     * Message codes shared with the switch in MIQuizHandler; changing a value means changing the
     * matching case there.
     */
    private final int                    MSG_SET_IMAGE_READY      = 0;
    private final int                    MSG_SHOW_LOADING         = 1;
    private final int                    MSG_DUMMY                = 2;
    private final int                    MSG_INSERT_IMAGE_FINISH  = 3;
    private final int                    MSG_LOAD_ALL_IMG_ID      = 4;
    private final int                    MSG_RESIZE_HEIGHT        = 5;
    private final int                    MSG_LARGE_IMAGE          = 6;
    private final int                    MSG_AUDIO_CLICK          = 7;
    private final int                    MSG_CHECKED_OPTION       = 8;
    private final int                    MSG_RELOAD               = 9;

    /**
     * The no-argument Handler constructor binds to the looper of the thread building this client,
     * so messages posted from JavaScript or WebView threads run there.
     */
    private android.os.Handler           handler                  = new MIQuizHandler(this);

    public interface ProtocolListener {

        /**
         * 音频按钮点击
         * 
         * @param filePath
         */
        public void onAudioClick(String filePath);

        /**
         * 大图点击
         * 
         * @param filePath
         */
        public void onLargeImage(String filePath);

        /**
         * 页面请求dummy.png时回调
         */
        public void onDummy();

        /**
         * 选中选项解析
         * 
         * @param array
         */
        public void onCheckedOption(String array);

        /**
         * 需要重新加载webViewpage
         */
        public void onReload();
    }

    /**
     * 设置选共课上选中的选项
     * 
     * @param checkedOptions
     */
    public void setCheckedOptions(String checkedOptions) {
        // Read only when the page requests dummy.png during the first load, so it has to be set
        // before the page loads.
        this.checkedOptions = checkedOptions;
    }

    public MIQuizWebViewClient(Context context, ProtocolListener listener) {
        super();
        this.listener = listener;
        initialize(context);
    }

    /**
     * 初始化参数
     * 
     * @param context
     */
    private void initialize(Context context) {
        // Passed as the charset of every WebResourceResponse built here.
        encoding = "UTF-8".toLowerCase();
        this.context = context;
        jsInterface = new MIJSInterface();
        cacheDir = FileUtil.getQuizCacheDir();
        imageSources = new HashMap<String, String>();
        loadingIds = new ArrayList<String>();
        pendingLoads = new ArrayList<BaseAsyncTask>();
    }

    /**
     * 绑定WebView
     * 
     * @param webView
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * 重置firstLoad状态， 进入答题页，preLoadingImages
     */
    public void resetFirstLoad() {
        // The next page's dummy.png request then runs listing and prefetch again before per-id
        // handling resumes.
        firstLoad = true;
    }

    /**
     * 重置资源，退出答题页
     */
    public void reset() {
        if (!imageSources.isEmpty()) {
            // Locked because shouldInterceptRequest reads this map off the UI thread under the
            // same lock.
            synchronized (imageSources) {
                imageSources.clear();
            }
        }
        if (!loadingIds.isEmpty()) {
            loadingIds.clear();
        }
        cancelPrefetch();
        if (!pendingLoads.isEmpty()) {
            for (BaseAsyncTask task : pendingLoads) {
                // Only tasks still running are cancelled; finished and already cancelled ones are
                // left as they are.
                if (null != task && !task.isCancelled() && (task.getStatus() != BaseAsyncTask.TaskStatus.FINISHED)) {
                    task.cancel(true);
                }
            }
        }
    }

    /**
     * JavaScript交互接口类
     * 
     */
    public class MIJSInterface {

        /**
         * 通知图片加载完成
         * 
         * @param json
         */
        @JavascriptInterface
        public void insertImageFinish(String json) {
            // Called by page JavaScript on a WebView thread. The json is handed to the handler, so
            // parsing and any download start run on the handler's thread.
            LogUtil.verbose(interfaceName, "insertImageFinish() = " + json);
            handler.sendMessage(handler.obtainMessage(MSG_INSERT_IMAGE_FINISH, json));
        }

        @JavascriptInterface
        public void insertDoNothing(String returnValue) {
            // Sink for the return value of setImageSrc calls that need no follow-up; it only logs.
            LogUtil.verbose(interfaceName, "do nothing = " + returnValue);
        }

        /**
         * 获取所有img 节点的id + src
         * 
         * @param json "[{\"src\":\"file\":\" + id\":\"1\"}]"
         */
        @JavascriptInterface
        public void loadAllImgId(String json) {
            LogUtil.verbose(interfaceName, "json = " + json);
            handler.sendMessage(handler.obtainMessage(MSG_LOAD_ALL_IMG_ID, json));
        }

        /**
         * 根据质量内容调节WebView 高度
         * 
         * @param height
         */
        @JavascriptInterface
        public void resizeHeight(float height) {
            // Boxed as Float because MIQuizHandler casts msg.obj to Float.
            handler.sendMessage(handler.obtainMessage(MSG_RESIZE_HEIGHT, Float.valueOf(height)));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String URL = UrlUtils.normalizeUrl(url);
        LogUtil.verbose(logTag, "shouldOverrideUrlLoading = " + URL);
        // The final return true stops the WebView from navigating for every URL. Audio links and
        // failed-download links are only reported as messages.
        if (URL.endsWith(audioExtension)) {
            handler.sendMessage(handler.obtainMessage(MSG_AUDIO_CLICK, URL));
        } else if (URL.contains(downloadFailedPath)) {
            handler.sendEmptyMessage(MSG_RELOAD);
        } else {
            // Taps on images are ignored until prefetch has finished and firstLoad is false.
            if (!firstLoad) {
                // ============ 显示大图区别   动静态图片地址===========
                if (URL.contains("data:image/")) {
                    // An inline image is shown large from the cached file named by md5 of its
                    // recorded source.
                    Map<String, String> map = UrlUtils.parseParams(URL);
                    String id = map.get("id");
                    String src = imageSources.get(id);
                    File file = new File(cacheDir, BaseUtils.md5Hex(src));
                    handler.sendMessage(handler.obtainMessage(MSG_LARGE_IMAGE, file.getAbsolutePath()));
                } else if (UrlUtils.isImageUrl(URL)) {
                    Map<String, String> map = UrlUtils.parseParams(URL);
                    String id = map.get("id");
                    String src = imageSources.get(id);
                    // An id already in loadingIds is skipped, so repeated taps during a download
                    // start nothing new. Ids without a known source are skipped too.
                    if (loadingIds.indexOf(id) == -1 && !TextUtils.isEmpty(src)) {
                        loadingIds.add(id);
                        String fileName = BaseUtils.md5Hex(src);
                        File file = new File(cacheDir, fileName);
                        if (file.exists()) {
                            // A cached image whose img still shows the loading placeholder is
                            // swapped to its local copy. Tapping an image already shown opens it
                            // large and releases the id at once.
                            if (URL.contains(loadingPngName) || URL.contains(loadFailedPngName)) {
                                handler.sendMessage(handler.obtainMessage(MSG_SET_IMAGE_READY, id));
                            } else {
                                loadingIds.remove(id);
                                handler.sendMessage(handler.obtainMessage(MSG_LARGE_IMAGE, file.getAbsolutePath()));
                            }
                        } else {
                            // Not cached: the loading placeholder is shown, which leads through
                            // insertImageFinish to a SingleImageLoadTask.
                            handler.sendMessage(handler.obtainMessage(MSG_SHOW_LOADING, id));
                        }
                    }
                }
            }
        }

        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtil.verbose(logTag, "shouldInterceptRequset = " + url + " isFirst " + firstLoad);
        WebResourceResponse webResource = null;
        String URL = UrlUtils.normalizeUrl(url);
        if (firstLoad) {
            // The page's request for dummy.png starts the listing chain in MIQuizHandler, and the
            // request itself falls through to default handling below.
            if (URL.contains(dummyPngName)) {

                LogUtil.verbose(logTag, "dummy.png");
                handler.sendEmptyMessage(MSG_DUMMY);

            } else if (UrlUtils.isImageUrl(URL)) {
                // In this phase the cache key is md5 of the requested URL itself, the same key
                // prefetch uses for a src equal to that URL.
                String fileName = BaseUtils.md5Hex(URL);
                File file = new File(cacheDir, fileName);
                if (!file.exists()) {
                    InputStream inputStream = openAssetStream(assetLoadingIndex);
                    // A missing file is answered with the loading GIF instead of letting the
                    // WebView fetch the image itself.
                    webResource = new WebResourceResponse("image/gif", encoding, inputStream);
                    return webResource;
                } else {
                    try {
                        // 本地存在，返回本地文件内
                        String path = UrlUtils.getPath(URL);
                        String contentType = UrlUtils.getMimeType(path);
                        InputStream inputStream = new FileInputStream(file);
                        webResource = new WebResourceResponse(contentType, encoding, inputStream);
                        return webResource;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 根据id读取本地文件 失败，读取在线图片
            webResource = super.shouldInterceptRequest(view, URL);
        } else {
            if (URL.contains(getCheckedOptionPngName)) {
                // The full URL is forwarded so the handler can extract the checked options from
                // it, and the request still loads normally.
                handler.sendMessage(handler.obtainMessage(MSG_CHECKED_OPTION, URL));
                webResource = super.shouldInterceptRequest(view, URL);
            } else {
                Map<String, String> map = UrlUtils.parseParams(URL);
                // Missing and empty ids both become null, and such requests load normally.
                String id = TextUtils.isEmpty(map.get("id")) ? null : map.get("id");
                if (TextUtils.isEmpty(id)) {
                    webResource = super.shouldInterceptRequest(view, URL);
                } else if (URL.contains(loadingUrlPrefix)) {
                    InputStream inputStream = openAssetStream(assetLoadingIndex);
                    webResource = new WebResourceResponse("image/gif", encoding, inputStream);
                } else if (URL.contains(loadErrorUrlPrefix)) {
                    InputStream inputStream = openAssetStream(assetLoadFailedIndex);
                    webResource = new WebResourceResponse("image/png", encoding, inputStream);
                } else {
                    // id 存在读取本地，id不存在读取网络地址
                    String src;
                    // Looked up under the imageSources lock because this hook runs off the thread
                    // that fills and clears the map.
                    synchronized (imageSources) {
                        src = imageSources.get(id);
                    }
                    String path = UrlUtils.getPath(src);
                    // When src yields no path, the cache is skipped and the recorded source is
                    // requested below.
                    if (!TextUtils.isEmpty(path)) {
                        String fileName = BaseUtils.md5Hex(src);
                        File file = new File(cacheDir, fileName);
                        try {
                            InputStream inputStream = new FileInputStream(file);
                            String contentType = UrlUtils.getMimeType(path);
                            // Unknown types fall back to image/png.
                            if (contentType == null) {
                                contentType = "image/png";
                            }
                            webResource = new android.webkit.WebResourceResponse(contentType, encoding, inputStream);
                            return webResource;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    // Falls back to the recorded source URL, not the requested one, when the
                    // cached file is missing or unreadable.
                    webResource = super.shouldInterceptRequest(view, src);
                }
            }
        }

        return webResource;
    }

    /**
     * 读取Asset动态图
     * 
     * @return
     */
    private InputStream openAssetStream(int position) {
        String fileName = null;
        InputStream is = null;
        // Any other index leaves fileName null and returns a null stream; an IOException also
        // returns null.
        if (position == assetLoadingIndex) {
            fileName = loadingGifName;
        } else if (position == assetLoadFailedIndex) {
            fileName = loadFailedPngName;
        }
        if (!TextUtils.isEmpty(fileName)) {
            try {
                is = context.getAssets().open(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return is;
    }

    /**
     * 解析所有img的id和src
     */
    final void loadImageSources(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // Expects a JSON array of objects with id and src, e.g. [{"id":"1","src":"a.png"}]
                // maps 1 to a.png. Entries lacking either field are skipped, and a repeated id
                // keeps the last src. A parse error keeps the entries added before it.
                JSONArray jsArray = new JSONArray(json);
                if (jsArray.length() > 0) {
                    for (int i = 0; i < jsArray.length(); i++) {
                        JSONObject jsonObj = jsArray.getJSONObject(i);
                        String src = jsonObj.optString("src");
                        String id = jsonObj.optString("id");
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(src)) {
                            synchronized (imageSources) {
                                imageSources.put(id, src);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final void onAllImagesListed() {
        // Only the first listing after resetFirstLoad triggers prefetch; later listings just
        // refresh imageSources.
        if (!firstLoad) {
            return;
        }
        if (imageSources.isEmpty()) {
            // With no images there is nothing to prefetch, so per-id handling starts at once.
            // Otherwise applyImageSources clears firstLoad when prefetch ends.
            this.firstLoad = false;
        } else {
            startPrefetch();
        }
    }

    /**
     * 预加载图片
     */
    private void startPrefetch() {
        cancelPrefetch();
        prefetchTask = new PrefetchImagesTask();
        prefetchTask.execute(new Void[0]);
    }

    /**
     * 中断预加载
     */
    private void cancelPrefetch() {
        if (null != prefetchTask && !prefetchTask.isCancelled() && (prefetchTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED)) {
            prefetchTask.cancel(true);
        }
    }

    /**
     * 预加载图片
     * 
     */
    private class PrefetchImagesTask extends BaseAsyncTask {

        /**
         * Copied when the task is built, so the background loop is not affected by puts or clear
         * on the live map.
         */
        private final HashMap<String, String> sources = new HashMap<String, String>(imageSources);

        @Override
        protected void onPostExecute(Object result) {
            applyImageSources((Void) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadMissingImages((Void[]) params);
        }

        protected Void downloadMissingImages(Void... params) {
            try {
                // Runs on a background thread over a copy of the map. One exception ends the loop and
                // leaves later images undownloaded; applyImageSources then gives those the error
                // placeholder.
                Iterator<String> iterator = sources.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String URL = sources.get(key);
                    if (!TextUtils.isEmpty(URL)) {
                        String fileName = BaseUtils.md5Hex(URL);
                        File file = new File(cacheDir, fileName);
                        // Files already cached are not fetched again.
                        if (!file.exists()) {
                            if (URL.contains("data:image/")) {
                                // Only the data after the base64, marker is saved as the file,
                                // e.g. data:image/png;base64,XYZ saves XYZ. A data URL without the
                                // marker stays uncached.
                                int start = URL.indexOf(base64Prefix);
                                if (-1 != start) {
                                    ImageDownloadTask.saveBase64Image(URL.substring(start + base64Prefix.length()), file);
                                }
                            } else {
                                ImageDownloadTask.downloadImage(URL, file);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void applyImageSources(Void result) {
            // A cancelled prefetch touches nothing and leaves firstLoad set.
            if (!isCancelled()) {

                // Walks the live map rather than the copy, so ids added during prefetch also get a
                // src, which is the error placeholder unless their file is already cached.
                Iterator<String> iterator = imageSources.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String URL = imageSources.get(key);
                    String src = null;
                    if (!TextUtils.isEmpty(URL)) {
                        if (URL.contains("data:image/")) {
                            // Inline data images are left as the page has them.
                            continue;
                        }
                        String fileName = BaseUtils.md5Hex(URL);
                        File file = new File(cacheDir, fileName);
                        if (!file.exists()) {
                            // E.g. an uncached id 7 gets loadErrorUrlPrefix followed by 7, which
                            // shouldInterceptRequest answers with the failed-image asset once
                            // firstLoad is false.
                            src = loadErrorUrlPrefix + key;
                        } else {
                            src = UrlUtils.getLocalImageUrl(key);
                        }
                    } else {
                        src = loadErrorUrlPrefix + key;
                    }
                    String URLs = String.format("javascript:window.jsInterface.insertDoNothing(window.setImageSrc('%s', '%s'))", jsLiteral(src), jsLiteral(key));
                    loadUrl(URLs);
                }
                // Cleared only after every img has been given a src, which switches
                // shouldInterceptRequest to per-id handling.
                MIQuizWebViewClient.this.firstLoad = false;
            }
        }
    }

    /**
     * 网络下载图片
     * 
     */
    class SingleImageLoadTask extends ImageDownloadTask {

        private String imageSrc;
        private String imageId;

        public SingleImageLoadTask(String id) {
            // Both the download source and imageSrc come from imageSources at construction. The
            // handler creates this task only for ids with a non-empty source.
            super(imageSources.get(id), id);
            this.imageId = id;
            this.imageSrc = imageSources.get(imageId);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A cancelled task leaves its id in loadingIds and stays in pendingLoads.
            if (!isCancelled()) {
                // A null bitmap is taken as failure and shows the error placeholder; otherwise the
                // img points at its local copy.
                if (null == result) {
                    imageSrc = loadErrorUrlPrefix + imageId;
                } else {
                    imageSrc = UrlUtils.getLocalImageUrl(imageId);
                }
                String URLs = String.format("javascript:window.jsInterface.insertDoNothing(window.setImageSrc('%s', '%s'))",jsLiteral(imageSrc),jsLiteral(imageId));
                loadUrl(URLs);
                // Releasing the id lets a later tap open the image or retry the download.
                int index = loadingIds.indexOf(imageId);
                if (-1 != index) {
                    loadingIds.remove(index);
                }
                pendingLoads.remove(SingleImageLoadTask.this);
            }
        }
    }

    final void loadUrl(String URL) {
        // Scripts are dropped while no WebView is bound, so setWebView must come before the page
        // loads.
        if (webView != null && !TextUtils.isEmpty(URL)) {
            webView.loadUrl(URL);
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
