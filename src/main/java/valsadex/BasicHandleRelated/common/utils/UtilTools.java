/*
 * Gathers static helpers the screens share: device-kind checks against fixed lists, keyboard,
 * toast and notification calls, size and time formatting, URL coding of device paths, file name
 * parsing, local file creation, and sharing through a FileProvider. The methods keep no state of
 * their own. File names and paths taken from FileNode are URL-coded and are decoded with
 * getUTF8CodeInfoFromURL before being used as local paths or tested.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Helpers shared by the screens: text coding of device paths, sizes, files, toasts and threads.
 */
public class UtilTools {

	/** Pseudo serials of the storage devices (USB disk / OTG / AOA) that log in without a Wi-Fi disk. */
	private static final String[] STORAGE_DEV_SN = {"11111111", "22222222", "33333333"};
	/** Wi-Fi disks that can be reached remotely (QR remote login). */
	private static final String[] REMOTE_TIP_DEV = {"Z1", "T1", "Z2", "F1", "S2", "S3"};

	/**
	 * Index 0 is bytes. The size formatters move up one index for each division by 1024 and stop
	 * at TB.
	 */
	private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
	/**
	 * Matches an optional -, _ or space followed by 5G, 2.4G or 2G at the very end, in any case.
	 */
	private static final Pattern SUFFIX_2G5G = Pattern.compile("[-_ ]?(5G|2\\.4G|2G)$", Pattern.CASE_INSENSITIVE);

	/** Runs the task on a new single-thread pool whose thread carries the given name. */
	public static void createThreadPool(final String name, Runnable runnable) {
		// Each call makes a new pool. Calling shutdown right after execute lets the task finish
		// and then ends the thread, so nothing has to close the pool later.
		ExecutorService pool = Executors.newSingleThreadExecutor(r -> new Thread(r, name));
		pool.execute(runnable);
		pool.shutdown();
	}

	public static boolean isMIUI() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * An exact, case-sensitive match; null never matches.
	 */
	public static boolean isStorageDevSN(String sn) {
		for (String s : STORAGE_DEV_SN) {
			if (s.equals(sn)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isShowRemoteTipDev(String deviceName) {
		for (String s : REMOTE_TIP_DEV) {
			if (s.equals(deviceName)) {
				return true;
			}
		}
		return false;
	}

	/** Every device kind closes the explorer when it goes offline. */
	public static boolean isNeedFinishDev() {
		return true;
	}

	public static void setStatusBarColor(Activity activity, int colorRes) {
		// colorRes is a resource id, not a color value; it is resolved to a color here.
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showKeyboard(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// requestFocus comes first so the view holds the focus the keyboard types into.
		// SHOW_IMPLICIT asks for the keyboard without forcing it.
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public static boolean isScreenOFF() {
		PowerManager pm = (PowerManager) WDApplication.getInstance().getSystemService(Context.POWER_SERVICE);
		// A device that is not interactive counts as screen off. Reading the power service needs
		// the application object to exist.
		return !pm.isInteractive();
	}

	/** Posts a notification; a tap opens the given Intent, if any. */
	public static void sendNotification(Context context, Intent intent, String title, String text) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String channel = "app";
		// Channels exist from API 26. The channel id is always "app", and the title is passed as
		// its name.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(channel, title, NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
				.setSmallIcon(android.R.drawable.stat_sys_upload_done).setContentTitle(title).setContentText(text).setAutoCancel(true);
		if (intent != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		}
		// The title's hash is the notification id, so a second notification with the same title
		// replaces the first.
		nm.notify(title.hashCode(), builder.build());
	}

	/** Device name or SSID without its band suffix, so the 2.4G and 5G networks show as one. */
	public static String ssidReplace2g5g(String ssid) {
		if (ssid == null) {
			return "";
		}
		// Quotes are stripped before the suffix goes, e.g. "\"Home_5G\"" and "Home-2.4G" both
		// become Home.
		return SUFFIX_2G5G.matcher(ssid.replace("\"", "")).replaceAll("");
	}

	/** Megabytes as number + unit letter + "B", e.g. "465.76GB" (at least MB, two decimals). */
	public static String smartHDDStorageUnitChange(String megabytes) {
		// Starts at index 2 (MB) because the input is megabytes: "476940" / 1024 = 465.76 at index
		// 3, giving "465.76GB". Unlike FormetFileSize, text that is not a number throws here.
		double value = Double.parseDouble(megabytes);
		int unit = 2;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(value) + UNITS[unit];
	}

	/** Bytes (as text) as a readable size, e.g. "1.50 MB". */
	public static String FormetFileSize(String bytes) {
		double value;
		try {
			value = Double.parseDouble(bytes);
		} catch (NumberFormatException | NullPointerException e) {
			return "0 B";
		}
		int unit = 0;
		// 1572864 bytes: / 1024 = 1536 (KB), / 1024 = 1.5 (MB), giving "1.50 MB". Below 1024 the
		// whole number is printed without decimals, e.g. "512 B".
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return (unit == 0 ? String.valueOf((long) value) : new DecimalFormat("0.00").format(value)) + " " + UNITS[unit];
	}

	public static String getFileSize(long bytes) {
		return FormetFileSize(String.valueOf(bytes));
	}

	/** a / b rounded to the given number of decimals; 0 when b is 0. */
	public static double getRoundDecimal(double a, double b, int scale) {
		if (b == 0) {
			return 0;
		}
		double p = Math.pow(10, scale);
		// Scales before rounding: a = 1, b = 3 and scale 2 give round(33.33) = 33, then 33 / 100 =
		// 0.33.
		return Math.round(a / b * p) / p;
	}

	/** Seconds since 1970 as "yyyy-MM-dd HH:mm". */
	public static String getTimeFromLong2(long seconds) {
		// Multiplied by 1000 because Date takes milliseconds; formatted in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
	}

	/** Decodes a URL-coded device path or name into plain text. */
	public static String getUTF8CodeInfoFromURL(String str) {
		if (str == null) {
			return null;
		}
		try {
			// A literal "+" becomes %2B first, so it stays a plus sign instead of turning into a
			// space: "a+b%20c" decodes to "a+b c". Malformed escapes return the input unchanged.
			return URLDecoder.decode(str.replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return str;
		}
	}

	public static String getInfoUTF8toStr(String str) {
		return getUTF8CodeInfoFromURL(str);
	}

	/** URL-codes a path or name, part by part, keeping "/" ("http://host" stays as it is). */
	public static String getURLCodeInfoFromUTF8(String str) {
		if (str == null) {
			return null;
		}
		String head = "";
		int scheme = str.indexOf("://");
		if (scheme >= 0) {
			int slash = str.indexOf('/', scheme + 3);
			head = slash < 0 ? str : str.substring(0, slash);
			str = slash < 0 ? "" : str.substring(slash);
		}
		StringBuilder sb = new StringBuilder(head);
		// Limit -1 keeps empty parts, so leading, trailing and double slashes survive: "/a b/"
		// becomes "/a%20b/".
		String[] parts = str.split("/", -1);
		try {
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					sb.append('/');
				}
				// URLEncoder writes a space as "+", which is turned into %20 for path use; a
				// literal "+" is already coded as %2B, so it is not affected.
				sb.append(URLEncoder.encode(parts[i], "UTF-8").replace("+", "%20"));
			}
		} catch (UnsupportedEncodingException e) {
			return str;
		}
		return sb.toString();
	}

	public static String cachePathMD5ValueForKey(String key) {
		try {
			// Lower-case hex of the 16-byte digest, 32 characters. b & 0xff turns the signed byte
			// into 0..255 first, so -1 prints as ff.
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If hashing fails, the key's hash code is used instead. It is shorter and can
			// collide.
			return String.valueOf(key.hashCode());
		}
	}

	public static boolean isMatchEncypt(String password) {
		// Null is rejected; otherwise the whole password must match the pattern in
		// FunctionSwitch.regEx, because matches tests the full string.
		return password != null && password.matches(FunctionSwitch.regEx);
	}

	public static void createFolderInSdcard(String path) {
		// mkdirs also makes any missing parents; an existing folder is left as it is.
		new File(path).mkdirs();
	}

	public static void createFileInfSdcard(String path) {
		File file = new File(path);
		// Parents are made first because createNewFile does not create them. An existing file is
		// left untouched, and failures are only logged.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			LogWD.writeMsg(e);
		}
	}

	/** Root of the phone's shared storage, or null when it is not mounted. */
	public static String getExternalStoragePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Free bytes on the volume holding the path. */
	public static long getAvailableStore(String path) {
		try {
			// StatFs throws IllegalArgumentException for a path it cannot read; that case is
			// reported as 0 free bytes.
			return new StatFs(path).getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// With no slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
		// gives "".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Extension with its dot (".jpg"), "" when the name has none. */
	public static String getExtensionFromSuffdix(String name) {
		int dot = name.lastIndexOf('.');
		// dot <= 0 also covers names that start with a dot: ".hidden" has no extension, and
		// "a.tar.gz" gives ".gz". name must not be null.
		return dot <= 0 ? "" : name.substring(dot);
	}

	/** Name without its extension. */
	public static String getPrefixFromName(String name) {
		int dot = name.lastIndexOf('.');
		// ".hidden" stays whole and "a.tar.gz" gives "a.tar"; name must not be null.
		return dot <= 0 ? name : name.substring(0, dot);
	}

	/** Extension without the dot, lower case ("" when none): the type key of AdapterType. */
	public static String getFileTypeFromName(String name) {
		String ext = getExtensionFromSuffdix(name == null ? "" : name);
		// "Photo.JPG" gives "jpg". Locale.US keeps the lower-casing the same in every device
		// language.
		return ext.isEmpty() ? "" : ext.substring(1).toLowerCase(Locale.US);
	}

	/** An encrypted file (name ends with ".enc") that must be deciphered before it plays. */
	public static boolean checkFileIsVideoEccypt(FileNode fileNode) {
		// The node's name is URL-coded, so it is decoded before the suffix test.
		String name = getUTF8CodeInfoFromURL(fileNode.getFileName());
		return name != null && name.endsWith(AppPathInfo.ENCYPT_SUFFIX);
	}

	/** Shares the selected local files through the system chooser. */
	public static void shareMultipleFile(List<FileNode> fileNodes, Context context) {
		List<String> paths = new ArrayList<String>();
		for (FileNode node : fileNodes) {
			// Paths are decoded to plain local paths before they become files.
			paths.add(getUTF8CodeInfoFromURL(node.getFilePath()));
		}
		shareMultipleFile2Path(paths, context);
	}

	/** Shares the local files through the system chooser. */
	public static void shareMultipleFile2Path(List<String> paths, Context context) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String path : paths) {
			// FileProvider turns each path into a content URI under the authority in
			// FunctionSwitch.authorities; a path outside the provider's configured roots throws
			// IllegalArgumentException.
			uris.add(FileProvider.getUriForFile(context, FunctionSwitch.authorities, new File(path)));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("*/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		// Gives the receiving app read access to these URIs for this share.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(intent, null));
	}

}
