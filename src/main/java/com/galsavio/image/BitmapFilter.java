/*
 * Post-processes a decoded bitmap into a new one. GrayscaleFilter draws the source through a
 * zero-saturation color matrix. StackBlurFilter box-blurs the image in three passes; each pass
 * sweeps the rows into a scratch buffer and then sweeps the columns back. Neither filter changes
 * the source bitmap.
 */
package com.galsavio.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 图片处理：由 ImageLoadTask 在加载后调用，返回处理后的新图片
 */
public interface BitmapFilter {

    /**
     * Returns a new bitmap built from source; StackBlurFilter returns null for radius < 1 or an
     * image with no width or height.
     */
    Bitmap apply(Bitmap source);

    /**
     * 灰度
     */
    class GrayscaleFilter implements BitmapFilter {

        @Override
        public Bitmap apply(Bitmap source) {
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps every color to its luminance and leaves alpha as it is, so drawing
            // through this paint gives a gray copy.
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(result).drawBitmap(source, 0, 0, paint);
            return result;
        }
    }

    /**
     * 模糊：横向、纵向各做三遍半径为 radius 的均值模糊
     */
    class StackBlurFilter implements BitmapFilter {
        private final int radius;

        public StackBlurFilter(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap apply(Bitmap source) {
            int w = source.getWidth();
            int h = source.getHeight();
            if (radius < 1 || w == 0 || h == 0) {
                return null;
            }
            // Both arrays hold w * h ARGB ints, with rows packed at stride w; temp holds only the
            // row-blurred image between the two sweeps of a pass.
            int[] pixels = new int[w * h];
            source.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] temp = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                // Rows first: len w, step 1, with a new line every w. Columns second: len h, step
                // w, with a new line every 1. The column sweep writes back into pixels, so pixels
                // holds the result after each pass and at the end.
                blur(pixels, temp, w, h, 1, w);
                blur(temp, pixels, h, w, w, 1);
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }

        /**
         * Averages each line of len pixels (step apart) over 2 * radius + 1 pixels, clamped at
         * the ends; lines start lineStep apart.
         */
        private void blur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
            int div = 2 * radius + 1;
            for (int line = 0; line < lines; line++) {
                int base = line * lineStep;
                int a = 0, r = 0, g = 0, b = 0;
                // The window starts at -radius..radius with indexes clamped into the line, so near
                // an edge the edge pixel is counted several times.
                for (int i = -radius; i <= radius; i++) {
                    int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                    // >>> keeps alpha unsigned; the other channels are masked to 0..255, so every
                    // average fits its byte when it is packed again.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                for (int i = 0; i < len; i++) {
                    out[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8)
                            | (b / div);
                    // Sliding sum: each step adds the pixel entering on the right and drops the
                    // one leaving on the left, both clamped. With radius 1 (div 3) and a channel
                    // of 10, 20, 30, 40, the sums are 40, 60, 90, 110 and the outputs 13, 20, 30,
                    // 36 after integer division.
                    int p1 = in[base + Math.min(i + radius + 1, len - 1) * step];
                    int p0 = in[base + Math.max(i - radius, 0) * step];
                    a += (p1 >>> 24) - (p0 >>> 24);
                    r += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
                    g += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
                    b += (p1 & 0xff) - (p0 & 0xff);
                }
            }
        }
    }
}
