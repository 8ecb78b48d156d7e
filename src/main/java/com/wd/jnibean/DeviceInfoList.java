/*
 * Wraps the list SearchDevice fills; getmListDeviceInfo returns the live list rather than a copy,
 * and clearList empties it.
 */
package com.wd.jnibean;

import java.util.ArrayList;
import java.util.List;

/** Devices found by the search. */
public class DeviceInfoList {
	private List<DeviceInfo> mListDeviceInfo = new ArrayList<>();

	public List<DeviceInfo> getmListDeviceInfo() {
		return mListDeviceInfo;
	}

	public void clearList() {
		mListDeviceInfo.clear();
	}
}
