/*
 * Weighs each cached bitmap for the LRU cache that ImageCache creates, so its capacity limits
 * bitmap memory rather than the number of entries.
 */
package com.galsavio.image;

import android.graphics.Bitmap;
import android.os.Build;

import android.util.LruCache;

class BitmapLruCache extends LruCache {

	final ImageCache imageCache;

	BitmapLruCache(ImageCache imageCache, int size) {
		super(size);
		this.imageCache = imageCache;
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return sizeOfBitmap((String) key, (Bitmap) value);
	}

	protected int sizeOfBitmap(String key, Bitmap value) {
		// On API levels above 11 the weight is getByteCount divided by 1024, which is kilobytes,
		// the same unit as the capacity ImageCache passes in.
		if (Build.VERSION.SDK_INT > 11){
            return value.getByteCount() / 1024;
        }else{
            return value.getRowBytes() * value.getHeight();
        }
	}


}
