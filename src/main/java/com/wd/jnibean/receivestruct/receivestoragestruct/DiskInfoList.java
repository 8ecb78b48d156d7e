/*
 * addListDiskInfo appends in call order to the list, which starts empty and which getmListDiskInfo
 * returns live.
 */
package com.wd.jnibean.receivestruct.receivestoragestruct;

import java.util.ArrayList;
import java.util.List;

/** Disk list (606). */
public class DiskInfoList {
	private List<DiskInfo> mListDiskInfo = new ArrayList<>();

	public List<DiskInfo> getmListDiskInfo() {
		return mListDiskInfo;
	}

	public void addListDiskInfo(DiskInfo diskInfo) {
		mListDiskInfo.add(diskInfo);
	}
}
