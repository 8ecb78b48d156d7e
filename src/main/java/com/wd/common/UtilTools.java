/*
 * Static helpers for the screens: URL coding of names and paths, file-type codes and icons by
 * extension, path splitting, name checks, free space, the time-zone offset and clearing the
 * phone-side cache. Several methods only forward to the valsadex UtilTools, and the rest work
 * locally with java.net, java.text and java.io. getFileType feeds getImageResource, because the
 * string code it returns is the key AdapterType turns into an icon. Both cache helpers start from
 * getTmpDir, and the Handler variant runs the same recursive delete on a worker thread.
 */
package com.wd.common;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.wd.app.AdapterType;
import com.wd.app.AppInitGlobal;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * String, path and file helpers of the com.wd screens. The members shared with the newer
 * valsadex.BasicHandleRelated.common.utils.UtilTools hand on to it.
 */
public class UtilTools {
	/** Phone-side cache of downloaded music, pictures, files and thumbnails (/sdcard/WDisk/tmp). */
	public static String getTmpDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/WDisk/tmp";
	}

	/**
	 * Extensions are stored lowercase to match the Locale.US lowercasing in getFileType; the lists
	 * are tested in the order video, music, photo.
	 */
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mpg", "mkv", "avi", "asf", "wmv", "mpeg",
			"mov", "rmvb", "flv", "vob", "amv", "ts", "tp", "dat", "ram", "nsv", "rm", "m4v", "divx", "ogm");
	private static final List<String> MUSIC = Arrays.asList("mp3", "wma", "ogg", "aac", "wav", "midi", "ape", "flac",
			"aiff", "asx", "dts", "fla", "m4a", "mid", "amr");
	private static final List<String> PHOTO = Arrays.asList("jpg", "jpeg", "png", "bmp", "jpe", "gif", "tif", "pcx");
	/** Other type codes by extension (AdapterType's icons): 4 txt ... 12 ppt, 13 anything else. */
	private static final String[][] OTHER = { { "swf", "7" }, { "txt", "4" }, { "htm", "5" }, { "html", "5" },
			{ "pdf", "8" }, { "chm", "9" }, { "doc", "10" }, { "docx", "10" }, { "xls", "11" }, { "xlsx", "11" },
			{ "ppt", "12" }, { "pptx", "12" }, { "apk", "6" } };

	public static String getInfoUTF8toStr(String str) {
		return valsadex.BasicHandleRelated.common.utils.UtilTools.getInfoUTF8toStr(str);
	}

	public static String getURLCodeInfoFromUTF8(String str) {
		return valsadex.BasicHandleRelated.common.utils.UtilTools.getURLCodeInfoFromUTF8(str);
	}

	/** URL-codes one name (a space becomes %20). */
	public static String getUTF8Info(String str) {
		try {
			// URLEncoder writes a space as '+', which is then swapped for %20, and a '+' in the
			// name was already coded as %2B, so the replace only touches spaces. A '/' is coded
			// too. Example: "my file.txt" becomes "my%20file.txt".
			return URLEncoder.encode(str, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; it
			// returns the text unchanged.
			return str;
		}
	}

	/** URL-codes a value sent in a device setting (e.g. the Wi-Fi password); the device decodes it. */
	public static String getUTF8Info2(String str) {
		// Unlike getUTF8Info, a null value comes back as null instead of reaching URLEncoder.
		return str == null ? null : getUTF8Info(str);
	}

	/** A local path as a URL-coded path ("/" kept). */
	public static String getURLPath(String path) {
		return getURLCodeInfoFromUTF8(path);
	}

	public static String strSpaceConversionTo20(String str) {
		return str == null ? null : str.replace(" ", "%20");
	}

	public static String FormetFileSize(String bytes) {
		return valsadex.BasicHandleRelated.common.utils.UtilTools.FormetFileSize(bytes);
	}

	public static long fileSize(String bytes) {
		try {
			// The trim allows surrounding whitespace. A null, empty or non-numeric string gives 0:
			// " 1024 " gives 1024, and "12.5" gives 0.
			return Long.parseLong(bytes.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	/** Type code of a file name: 1 video, 2 music, 3 photo, 4-12 documents (see OTHER), 13 other. */
	public static String getFileType(String name) {
		String ext = getInfoUTF8toStr(name);
		// Takes the text after the last '.' and lowercases it with Locale.US, so the test does not
		// depend on the phone's language. A name with no '.' gives lastIndexOf -1, so the whole
		// name is tested: "README" is checked as "readme" and falls to 13. "Song.MP3" gives "mp3",
		// which is found in MUSIC, so the result is "2".
		ext = ext.substring(ext.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		if (VIDEO.contains(ext)) {
			return "1";
		} else if (MUSIC.contains(ext)) {
			return "2";
		} else if (PHOTO.contains(ext)) {
			return "3";
		}
		// Linear search of OTHER: "docx" returns "10" and "apk" returns "6".
		for (String[] o : OTHER) {
			if (o[0].equals(ext)) {
				return o[1];
			}
		}
		return "13";
	}

	/** Icon of a type code. */
	public static int getImageResource(String type) {
		return new AdapterType().getPicID(type, 0);
	}

	public static String getFileName(String path) {
		return valsadex.BasicHandleRelated.common.utils.UtilTools.getFileName(path);
	}

	/** The folder part of a path ("" when it has no '/'). */
	public static String getFilePath(String path) {
		int idx = path.lastIndexOf('/');
		// "/a/b/c.txt" gives "/a/b"; "/c.txt" gives "" because its '/' is at index 0, the same
		// result as a name with no '/'.
		return idx < 0 ? "" : path.substring(0, idx);
	}

	public static String getFileLastModifiedTime(File file) {
		// Formatted to the minute in the phone's default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
	}

	/** True when the name holds a character a file name may not have. */
	public static boolean isExistPunct(String name) {
		// True when any of \ / : * ? " < > | occurs anywhere in the name; an empty name gives
		// false.
		return name.matches(".*[\\\\/:*?\"<>|].*");
	}

	/** A device name (SSID): 1-32 letters, digits, '-' or '_'. */
	public static boolean isMatchValidator(String ssid) {
		// Whole-string match, so spaces, dots, non-ASCII letters, an empty name or a 33-character
		// name all fail.
		return ssid.matches("[A-Za-z0-9_\\-]{1,32}");
	}

	/** The text with "Wi-Fi disk" replaced by the logged-in device's name, when known. */
	public static String replaceWifiDiskNmae(int resId, Context context) {
		String text = context.getString(resId);
		String name = AppInitGlobal.devInfo == null ? null : AppInitGlobal.devInfo.getName();
		// The replace is case-sensitive and hits every occurrence. With no devInfo, or an empty
		// name, the resource text is returned as is.
		return name == null || name.isEmpty() ? text : text.replace("Wi-Fi disk", name);
	}

	public static void createFolderInSdcard(String path) {
		valsadex.BasicHandleRelated.common.utils.UtilTools.createFolderInSdcard(path);
	}

	public static String getExternalStoragePath() {
		return valsadex.BasicHandleRelated.common.utils.UtilTools.getExternalStoragePath();
	}

	public static long getAvailableStore(String path) {
		return valsadex.BasicHandleRelated.common.utils.UtilTools.getAvailableStore(path);
	}

	/** Free bytes on the card holding the path. */
	public static long getCardMemorySize(String path) {
		return getAvailableStore(path);
	}

	/** Hours of the phone's time zone ahead of UTC at the given time. */
	public static int getZone(long time) {
		// getOffset includes daylight saving at that instant, and integer division truncates
		// toward zero: +5:30 (19800000 ms) gives 5, and -3:30 gives -3.
		return TimeZone.getDefault().getOffset(time) / 3600000;
	}

	public static String getRandomUUID() {
		return UUID.randomUUID().toString();
	}

	public static void deleteTmpFile() {
		deleteFiles(new File(getTmpDir()));
	}

	/** Clears the cache on a worker thread; the handler gets 1100 (started) and 1101 (done). */
	public static void deleteTmpFile(final Handler handler) {
		// 1100 is sent on the caller's thread before the worker starts, so the handler always
		// queues it ahead of 1101.
		handler.sendEmptyMessage(1100);
		new Thread(new Runnable() {
			@Override
			public void run() {
				deleteTmpFile();
				// Sent from the worker thread; the Handler delivers it on its own looper.
				handler.sendEmptyMessage(1101);
			}
		}).start();
	}

	/** Deletes the files below dir; the folders stay. */
	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null when the folder is missing or is not a folder, so an absent cache
		// is simply skipped.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFiles(f);
			} else {
				// The boolean result is not checked; the walk goes on to the next entry.
				f.delete();
			}
		}
	}
}
