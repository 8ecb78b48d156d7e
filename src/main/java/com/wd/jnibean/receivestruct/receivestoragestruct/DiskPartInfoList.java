/*
 * There is no add method; entries go in through the live list that getListDiskPartInfo returns.
 */
package com.wd.jnibean.receivestruct.receivestoragestruct;

import java.util.ArrayList;
import java.util.List;

/** Partitions of one disk (605). */
public class DiskPartInfoList {
	private List<DiskPartInfo> listDiskPartInfo = new ArrayList<>();

	public List<DiskPartInfo> getListDiskPartInfo() {
		return listDiskPartInfo;
	}
}
