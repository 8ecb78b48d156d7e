/*
 * Deletes MediaStore rows whose DATA column holds the stored path, through the context's
 * ContentResolver. The path is fixed at construction and every method uses it.
 */
package com.wd.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/** Removes the media store rows of a file that was deleted or replaced, so the gallery forgets it. */
public class DeleteFromGallery {
	private final Context mContext;
	private final String mPath;

	public DeleteFromGallery(Context context, String path) {
		mContext = context;
		mPath = path;
	}

	public void deletePicFromGallery() {
		delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA);
	}

	public void deleteVideoFromGallery() {
		delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA);
	}

	/** Both kinds of rows below a folder path. */
	public void deleteVideoAndPicFromGallery() {
		// LIKE with path + "/%" matches files at any depth below the folder, but not a row for the
		// folder path itself; a % or _ inside the path also acts as a wildcard.
		mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Images.Media.DATA + " LIKE ?", new String[] { mPath + "/%" });
		mContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Video.Media.DATA + " LIKE ?", new String[] { mPath + "/%" });
	}

	/**
	 * Exact match: a row is removed only when its stored path equals mPath character for
	 * character.
	 */
	private void delete(Uri uri, String column) {
		mContext.getContentResolver().delete(uri, column + " = ?", new String[] { mPath });
	}
}
