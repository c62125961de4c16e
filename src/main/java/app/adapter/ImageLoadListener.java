/*
 * Follows ChartImageLoader download progress for a chat image. When the download reaches 100
 * percent, it hides the row's progress bar and shows the thumbnail. The thumbnail is read back
 * from the loader by URL and passed to BitmapUtils.scaleBitmap with thumbnailSize as both sizes.
 * If it cannot be read, the placeholder drawable is shown instead.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galsavio.image.ChartImageLoader;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;
import app.util.BitmapUtils;

class ImageLoadListener implements ChartImageLoader.ProgressListener {
    final IAQAHistoryAdapter adapter;
    final ProgressBar progressBar;
    final String url;
    final ImageView imageView;

    ImageLoadListener(IAQAHistoryAdapter adapter, ProgressBar progressBar, String url,
            ImageView imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void onProgress(long total, long current, String imgPath) {
        // Integer percent with long arithmetic. For example, current 512 of total 2048 gives 51200
        // / 2048 = 25, so nothing happens yet.
        long percent = current * 100L / total;
        if (percent >= 100L) {
            // The image is set only when a progress bar was passed in. With a null bar, a finished
            // download leaves the image view unchanged.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                Bitmap bitmap = ChartImageLoader.getInstance().loadThumbnailImage(url);
                if (bitmap != null) {
                    Bitmap bmp = BitmapUtils.scaleBitmap(bitmap, adapter.thumbnailSize,
                            adapter.thumbnailSize);
                    imageView.setImageBitmap(bmp);
                } else {
                    Drawable drawable = BaseUtils.getAppDrawable(R.drawable.img_details_nothing);
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
