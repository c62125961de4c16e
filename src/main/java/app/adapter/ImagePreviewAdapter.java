/*
 * Supplies ViewPager pages, each a ScaleImageView for one entry of paths. A path found on disk is
 * displayed directly. Otherwise its UploadTask is looked up in the host activity's extras, its
 * thumbnail is shown at once, and a DownloadTask asks ApiClient for the attachment URL and loads
 * that image into the same view. The useLocal flag and the pendingFiles list are shared with
 * PreviewLongClickListener, which picks one of them when a page is long-pressed. One view removed
 * by destroyItem is kept for the next instantiateItem.
 */
package app.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsavio.bean.UploadTask;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.HWPreviewActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.LoadingDialog;
import com.galsavio.view.ScaleImageView;

import app.api.ApiClient;
import app.response.ResourceUrlParser;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImagePreviewAdapter extends PagerAdapter {

    /**
     * Shared by all pages and read by PreviewLongClickListener to choose between paths and
     * pendingFiles. It is set to true once any page shows a local file or finishes a download.
     */
    boolean useLocal;

    ArrayList<String> paths;

    HWPreviewActivity activity;

    private ImageLoader imageLoader;

    private View.OnClickListener clickListener;

    /**
     * Thumbnail save paths for pages not found on disk, added in the order pages are instantiated.
     * The long-click listener indexes this list with the current page index.
     */
    ArrayList<String> pendingFiles = new ArrayList<String>();

    private View.OnLongClickListener longClickListener = new PreviewLongClickListener(this);

    private int thumbSize;

    private String userKey;

    /**
     * The host activity's extras, read as a map from each page path to its UploadTask.
     */
    private HashMap<String, Object> downloadMap;

    private String thumbDir;

    private String imageDir;

    private String folderName;

    private LoadingDialog loadingDialog;

    private ScaleImageView recycledView;

    private ApiClient dataManager;

    public ImagePreviewAdapter(Context context, ArrayList<String> paths,
            View.OnClickListener listener) {
        // The context must be an HWPreviewActivity, or this cast throws.
        activity = (HWPreviewActivity) context;
        this.paths = paths;
        imageLoader = ImageLoader.getInstance();
        clickListener = listener;

        thumbSize = context.getResources().getDimensionPixelSize(R.dimen.dip_200);
        folderName = activity.getHomeworkId();

        userKey = activity.getClazzCourseId();
        // thumbDir is a "thumb" folder inside imageDir; both sit under the folder FileUtil returns
        // for userKey.
        thumbDir = String.format("%s%s/thumb", FileUtil.getCcDir(userKey), folderName);
        imageDir = String.format("%s%s", FileUtil.getCcDir(userKey), folderName);

        createDirs();

        loadingDialog = new LoadingDialog();

        dataManager = ApiClient.getInstance();

        downloadMap = activity.getExtras();

    }

    private void createDirs() {
        File thumbDirFile = new File(thumbDir);
        // mkdirs also creates missing parents, so this normally creates imageDir too. The plain
        // mkdir below then matters only if imageDir still does not exist.
        if (!thumbDirFile.exists()) {
            thumbDirFile.mkdirs();
        }

        File imageDirFile = new File(imageDir);
        if (!imageDirFile.exists()) {
            imageDirFile.mkdir();
        }
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    public String getPath(int position) {
        if (paths != null && position >= 0 && !paths.isEmpty() && position < paths.size()) {
            return paths.get(position);
        }

        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScaleImageView view;
        // A cached view already carries the click listener from when it was inflated, so only a
        // freshly inflated view needs it set.
        if (recycledView == null) {
            view = (ScaleImageView) BaseUtils.inflateViewWithParent(activity, container,
                    R.layout.gallery_item_layout);
            view.setOnClickListener(clickListener);
        } else {
            view = recycledView;
            recycledView = null;
        }

        String path = getPath(position);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                LogUtil.verbose("load img", "exist");

                useLocal = true;

                imageLoader.displayWithDefault(view, null, path, path,
                        R.drawable.img_details_nothing);
            } else {
                LogUtil.verbose("load img", "not exist");

                UploadTask bean = (UploadTask) downloadMap.get(path);

                // Takes the name between the last slash and the last dot, so "/x/y/photo.png"
                // gives a savePath of thumbDir + "/photo.JPG". The path must have a dot after its
                // last slash, or substring throws.
                String fileName = path.substring(path.lastIndexOf("/") + 1,
                        path.lastIndexOf("."));
                String savePath = String.format("%s/%s.JPG", thumbDir, fileName);

                // Adds only while the list holds five entries or fewer, so it never grows past
                // six.
                if (pendingFiles.size() <= 5) {
                    pendingFiles.add(savePath);
                }

                if (bean != null) {
                    loadingDialog.show(activity);

                    // The thumbnail is shown straight away, under the loading dialog, while
                    // DownloadTask fetches the attachment URL.
                    imageLoader.displayWithOptions(view, bean.thumbnailUrl, savePath,
                            bean.thumbnailUrl, R.drawable.img_details_nothing, 0, null);

                    // Runs on the thread pool rather than AsyncTask's default serial executor, so
                    // several pages can fetch at once.
                    new DownloadTask(view, bean, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            view.setOnLongClickListener(longClickListener);
        }

        container.addView(view);
        return view;
    }

    // Returns the value of the first query parameter of the given URL.
    private String extractParam(String url) {
        String[] firstSplit = url.split("\\?");
        String[] secondSplit = firstSplit[1].split("&");
        String[] thirdSlit = secondSplit[0].split("=");

        return thirdSlit[1];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object value) {
        if (value != null) {
            recycledView = (ScaleImageView) value;
            container.removeView(recycledView);
        }
    }

    private class DownloadTask extends AsyncTask<Void, Void, ResourceUrlParser> {
        private ImageView targetView;

        private String remoteKey;

        private String localPath;

        private String savePath;

        private String mode;

        public DownloadTask(ImageView targetView, UploadTask bean, String savePath) {
            this.remoteKey = bean.serverId;
            this.savePath = savePath;
            this.targetView = targetView;
            this.mode = "download";
        }

        @Override
        protected ResourceUrlParser doInBackground(Void... params) {
            return downloadFile(params);
        }

        @Override
        protected void onPostExecute(ResourceUrlParser result) {
            showDownloaded(result);
        }

        protected ResourceUrlParser downloadFile(Void... params) {
            return dataManager.getAttachmentUrl(remoteKey, mode);
        }

        /**
         * Runs on the UI thread. The dialog is dismissed whether or not the request succeeded. On
         * success the returned URL is loaded into the page's view, cached under the page path that
         * was passed in as savePath.
         */
        protected void showDownloaded(ResourceUrlParser result) {
            loadingDialog.dismiss();
            if (result.isSuccess()) {
                localPath = result.url;
                imageLoader.displayAsync(targetView, localPath, savePath, localPath, 0, null);
                useLocal = true;
            }
        }
    }
}
