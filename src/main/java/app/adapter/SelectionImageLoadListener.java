/*
 * Download progress listener that swaps in the thumbnail once loading finishes. Completion is
 * tested as progress*100/max reaching 100 with long integer division. For max 2048, progress 2047
 * gives 99 and is ignored, while 2048 gives 100. The thumbnail is scaled to a square of
 * thumbnailSize, or a placeholder drawable is used when none can be loaded.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.util.BaseUtils;
import app.util.BitmapUtils;

import com.galsavio.image.ChartImageLoader;
import com.galsavio.mosoteach.R;

class SelectionImageLoadListener implements ChartImageLoader.ProgressListener {
    final IaaqHistoryAdapter adapter;
    final ProgressBar progressBar;
    final String path;
    final ImageView imageView;

    SelectionImageLoadListener(IaaqHistoryAdapter adapter, ProgressBar progressBar, String path, ImageView imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.path = path;
        this.imageView = imageView;
    }

    @Override
    public void onProgress(long max, long progress, String fileName) {
        // Nothing happens without a progress bar, even when the download is complete.
        if ((progress * 100 / max) >= 100 && progressBar != null) {
            progressBar.setVisibility(View.GONE);
            Bitmap thumb = ChartImageLoader.getInstance().loadThumbnailImage(path);
            if (thumb != null) {
                imageView.setImageBitmap(BitmapUtils.scaleBitmap(thumb,
                        adapter.thumbnailSize, adapter.thumbnailSize));
            } else {
                imageView.setImageDrawable(BaseUtils
                        .getAppDrawable(R.drawable.img_details_nothing));
            }
        }
    }
}
