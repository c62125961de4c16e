// Stand-in for the chat SDK's image helper (com.hyphenate.util.ImageUtils): decodes a picture no larger than needed.
package com.hyphenate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    protected ImageUtils() {
    }

    /** Decodes the file, halving its size while it stays at least the asked width and height. */
    public static Bitmap decodeScaleImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (width > 0 && height > 0 && options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
