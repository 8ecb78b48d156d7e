/*
 * Creates folders on demand and deletes zero-length files from the camera picture and video cache
 * folders that AppPathInfo names.
 */
package com.SelvoTro.newCamera.utils;

import android.content.Context;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

import java.io.File;

/**
 * Folder helpers for the app's camera cache.
 */
public class FileUtil {

	/**
	 * Returns true when the folder exists afterwards, and false when creating it fails, for
	 * example because a plain file already sits at that path.
	 */
	public static boolean mkdirs(String path) {
		File file = new File(path);
		return file.isDirectory() || file.mkdirs();
	}

	/** Removes empty files an interrupted capture left in the camera cache folders. */
	public static void checkAndClearFile(Context context) {
		String[] dirs = {AppPathInfo.getCameraPicturePath(context), AppPathInfo.getCameraVideoPath(context)};
		for (String dir : dirs) {
			File[] files = new File(dir).listFiles();
			// listFiles gives null when the folder is missing or unreadable, and that folder is
			// skipped.
			if (files == null) {
				continue;
			}
			for (File file : files) {
				if (file.isFile() && file.length() == 0) {
					file.delete();
				}
			}
		}
	}
}
