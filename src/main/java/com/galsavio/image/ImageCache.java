/*
 * Keeps one process-wide LRU cache of decoded bitmaps keyed by trimmed strings, sized to an eighth
 * of the maximum heap in kilobytes. Loaders read with getBitmap and store with putBitmap. An entry
 * whose bitmap has been recycled is removed when it is read and reported as missing.
 */
package com.galsavio.image;

import android.graphics.Bitmap;

import app.util.LogUtil;

import android.util.LruCache;

/**
 *
 *图片缓存：单例管理、LUR缓存策略
 */
public class ImageCache {

	private static ImageCache instance = null;
	private Object lock = new Object();

	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		// Example: a 256 MB heap limit gives 268435456 / 1024 / 8 = 32768 KB of capacity.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L / 8L);
		this.cache = new BitmapLruCache(this, cacheSize);// 单位为kb
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public void clear() {
		synchronized (this.lock) {
			this.cache.evictAll();
		}
	}

	public Bitmap getBitmap(String key) {
		// Keys are trimmed, so " a " and "a" share one entry; null or blank keys never reach the
		// cache.
		if (key == null || "".equals((key = key.trim()))) {
			return null;
		}
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			LogUtil.info("getBitmap","================"+bitmap.getByteCount());
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		} else {
			cache.remove(key);
			return null;
		}
	}

	/**
	 * 缓存图片,默认不缩放
	 */
	public void putBitmap(String key, Bitmap bitmap) {
		if (key == null || "".equals((key = key.trim())) || bitmap == null) {
			return;
		}
		synchronized (lock) {
			cache.put(key, bitmap);
		}
	}

}
