/*
 * The constructor reads the mount table once and keeps the mount points under /mnt/ or /storage/,
 * in file order, with their file systems. getStoragePaths puts the default storage first and then
 * adds every kept mount except the default path. getExStorageInfo picks the kept mount that holds
 * a path and queries its sizes. A read error leaves the table empty, so only the default storage
 * is reported.
 */
package com.wd.mount;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the phone's storage volumes from the mount table (/proc/mounts): the default storage plus
 * the mounts below /mnt or /storage; without forceMode only those of a card file system.
 */
public class ExternalStorageChecker {
	public static final int OMIT_DEFAULT_STORAGE = 1;
	public static final int OMIT_UNMOUNT_STORAGE = 2;
	/**
	 * Checked with String.contains, so a file system name passes when it appears anywhere in this
	 * text.
	 */
	private static final String CARD_FS = "vfat exfat ntfs fuse sdcardfs texfat fuseblk";

	/** One mounted volume. */
	public static class FsInfo {
		public String mountPoint;
		public String labelForVolume;
		public String fileSystem;
		public boolean isMounted;
		public long totalSzie;
		public long availableSize;
	}

	/** mount point -> file system */
	private final Map<String, String> mMounts = new LinkedHashMap<String, String>();

	public ExternalStorageChecker(boolean forceMode) {
		try (BufferedReader br = new BufferedReader(new FileReader("/proc/mounts"))) {
			String line;
			while ((line = br.readLine()) != null) {
				// Split on whitespace into device, mount point and file system; lines with fewer
				// than three fields are skipped.
				String[] f = line.split("\\s+");
				if (f.length > 2 && (f[1].startsWith("/mnt/") || f[1].startsWith("/storage/"))
						&& (forceMode || CARD_FS.contains(f[2]))) {
					// A mount point listed twice keeps the last file system but its first
					// position.
					mMounts.put(f[1], f[2]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getDefaultStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public String getDefaultStorageStatus() {
		return Environment.getExternalStorageState();
	}

	public String[] getStoragePaths() {
		return getStoragePaths(0);
	}

	/** cond: bit 1 leaves out the default storage, bit 2 the volumes not mounted. */
	public String[] getStoragePaths(int cond) {
		List<String> paths = new ArrayList<String>();
		String def = getDefaultStoragePath();
		// cond 0 adds the default path, cond 2 adds it only while it is mounted, and cond 1 or 3
		// never adds it; the mounted test applies to the default entry alone.
		if ((cond & OMIT_DEFAULT_STORAGE) == 0
				&& ((cond & OMIT_UNMOUNT_STORAGE) == 0 || Environment.MEDIA_MOUNTED.equals(getDefaultStorageStatus()))) {
			paths.add(def);
		}
		for (String p : mMounts.keySet()) {
			if (!p.equals(def)) {
				paths.add(p);
			}
		}
		return paths.toArray(new String[0]);
	}

	public int count(int cond) {
		return getStoragePaths(cond).length;
	}

	/** The volume holding path, or null when no listed volume holds it. */
	public FsInfo getExStorageInfo(String path) {
		String best = null;
		for (String p : mMounts.keySet()) {
			// The longest matching mount wins: for /storage/a/b/x, /storage/a/b beats /storage/a,
			// and /storage/ab does not match /storage/a.
			if ((path.equals(p) || path.startsWith(p + "/")) && (best == null || p.length() > best.length())) {
				best = p;
			}
		}
		if (best == null) {
			return null;
		}
		FsInfo fsi = new FsInfo();
		fsi.mountPoint = best;
		fsi.fileSystem = mMounts.get(best);
		fsi.labelForVolume = new File(best).getName();
		try {
			StatFs st = new StatFs(best);
			fsi.totalSzie = st.getTotalBytes();
			fsi.availableSize = st.getAvailableBytes();
			fsi.isMounted = true;
		} catch (IllegalArgumentException e) {
			fsi.isMounted = false;
		}
		return fsi;
	}
}
