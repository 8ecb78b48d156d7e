/*
 * Measures and deletes five cache folders, each call on a new thread, and reports through
 * ICleanViewRecall on that thread. Sizing and cleaning both walk the list from getCacheDirs, so a
 * folder added there is both sized and cleaned. mCacheSize keeps the last measured total and is
 * set to zero after a full clean; getFilesSizeStr formats that value.
 */
package com.SelvoTro.setting.model;

import android.content.Context;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and empties the app's caches: the app cache folder and the thumbnail, original-picture
 * and transfer caches on the phone storage. Work runs on a worker thread.
 */
public class CleanCacheHandler {

	private Context mContext;
	private ICleanViewRecall mRecall;
	/**
	 * Written by the worker threads and read by getFilesSizeStr; it stays 0 until the first
	 * measurement finishes.
	 */
	private long mCacheSize = 0;

	public CleanCacheHandler(Context context, ICleanViewRecall recall) {
		mContext = context;
		mRecall = recall;
	}

	private File[] getCacheDirs() {
		return new File[] { mContext.getCacheDir(), new File(AppPathInfo.getThumbPath()),
				new File(AppPathInfo.getJPGThumbPath()), new File(AppPathInfo.getOriginalPicPath()),
				new File(AppPathInfo.getTransferCachePath()) };
	}

	/** The size last measured, e.g. "12.5MB"; "0.0B" when empty. */
	public String getFilesSizeStr() {
		return formatSize(mCacheSize);
	}

	/** Measures the caches and reports getFileSizeSuccess. */
	public void getCacheFileSize() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long size = 0;
				for (File dir : getCacheDirs()) {
					size += sizeOf(dir);
				}
				mCacheSize = size;
				mRecall.getFileSizeSuccess(getFilesSizeStr());
			}
		}).start();
	}

	/** Deletes the caches' contents and reports deleteFileSizeSuccess, or handlerStatus(3). */
	public void cleanCache() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = true;
				for (File dir : getCacheDirs()) {
					File[] files = dir.listFiles();
					// listFiles gives null for a missing folder, which is skipped rather than
					// counted as a failure.
					if (files != null) {
						for (File file : files) {
							// The folders themselves remain; only their entries are deleted, and
							// any entry left behind makes the whole clean report 3.
							ok &= delete(file);
						}
					}
				}
				LogWD.writeMsg(this, 8192, "cleanCache() ok = " + ok);
				if (ok) {
					mCacheSize = 0;
					mRecall.deleteFileSizeSuccess();
				} else {
					mRecall.handlerStatus(3);
				}
			}
		}).start();
	}

	private static long sizeOf(File file) {
		// Directories, and paths that are not plain files, add up their children; a missing path
		// gives 0.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static boolean delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		return file.delete();
	}

	static String formatSize(long bytes) {
		String[] units = { "B", "KB", "MB", "GB" };
		double value = bytes;
		int unit = 0;
		// Divides by 1024 up to GB, e.g. 13107200 bytes gives 12800 KB, then 12.5, then "12.5MB";
		// larger sizes stay in GB, such as "2048.0GB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal separator a dot on every device language.
		return String.format(Locale.US, "%.1f", value) + units[unit];
	}
}
