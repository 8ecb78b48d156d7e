/*
 * Keeps a private copy of the partition list and answers read-only checks by path prefix. Both
 * methods lock the instance, so a check never sees a list that is only half replaced.
 */
package com.wd.bean;

import com.wd.jnibean.receivestruct.receivestoragestruct.PartInfo;

import java.util.ArrayList;
import java.util.List;

/** The device's last reported partitions (609), a sibling of DiskInfoSaveList. */
public class PartInfoSaveList {
	private final List<PartInfo> mPartInfoList = new ArrayList<PartInfo>();

	public synchronized void copyPartInfoList(List<PartInfo> partInfoList) {
		// Clears the list first, so passing null leaves the saved list empty and every later check
		// returns false.
		mPartInfoList.clear();
		if (partInfoList != null) {
			mPartInfoList.addAll(partInfoList);
		}
	}

	/** True when the path lies on a saved partition that the device reports read-only. */
	public synchronized boolean isThePartReadOnly(String path) {
		if (path == null) {
			return false;
		}
		for (PartInfo part : mPartInfoList) {
			String partPath = part.getPath();
			// Matching is by plain string prefix and the first match in saved order wins. For
			// example, with /mnt/a saved before /mnt/ab, the path /mnt/ab/x matches /mnt/a and
			// takes that partition's read-only flag.
			if (partPath != null && path.startsWith(partPath)) {
				return part.isReadOnly();
			}
		}
		return false;
	}
}
