/*
 * A lazily created singleton around an LruCache whose budget is an eighth of the VM's maximum
 * heap, counted in bytes. Null paths and null bitmaps are never stored, and a lookup with a null
 * path always misses.
 */
package com.SelvoTro.BImageLoad;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory thumbnail cache (LRU, an eighth of the heap) keyed by the file's path.
 */
public class MemoryCacheUtils {

	private static MemoryCacheUtils instance;
	private final LruCache<String, Bitmap> mMemoryCache;

	private MemoryCacheUtils() {
		// For example, a 256 MB heap limit gives a 32 MB cache.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Measures each entry in bytes to match the byte-sized budget; without this
				// override every bitmap would count as 1.
				return value.getByteCount();
			}
		};
	}

	public static synchronized MemoryCacheUtils getInstance() {
		if (instance == null) {
			instance = new MemoryCacheUtils();
		}
		return instance;
	}

	public Bitmap getBitmapFromMemory(String filePath) {
		return filePath == null ? null : mMemoryCache.get(filePath);
	}

	public void setBitmapToMemory(String filePath, Bitmap bitmap) {
		if (filePath != null && bitmap != null) {
			mMemoryCache.put(filePath, bitmap);
		}
	}
}
