/*
 * Static checks on a path: two compare UtilTools.getFileType's code with a fixed string, and the
 * third asks MimeTypeMap.
 */
package com.wd.utils;

import android.webkit.MimeTypeMap;

import com.wd.common.UtilTools;

import java.util.Locale;

/** Media kind and MIME type of a file, from its extension. */
public class JudgeMultiMediaType {
	public static boolean isImageFileType(String path) {
		return "3".equals(UtilTools.getFileType(path));
	}

	public static boolean isVideoFileType(String path) {
		return "1".equals(UtilTools.getFileType(path));
	}

	/** "<unknown>" when the extension has no known type. */
	public static String getMimeType(String path) {
		// Example: "/sd/Clip.MP4" gives "mp4". With no dot, lastIndexOf returns -1, so the whole
		// path is looked up as the extension.
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "<unknown>" : type;
	}
}
