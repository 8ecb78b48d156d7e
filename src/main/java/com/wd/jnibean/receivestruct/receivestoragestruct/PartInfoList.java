/*
 * There is no add method; callers fill the live list that getmListPartInfo returns.
 */
package com.wd.jnibean.receivestruct.receivestoragestruct;

import java.util.ArrayList;
import java.util.List;

/** Partition list (609). */
public class PartInfoList {
	private List<PartInfo> mListPartInfo = new ArrayList<>();

	public List<PartInfo> getmListPartInfo() {
		return mListPartInfo;
	}
}
