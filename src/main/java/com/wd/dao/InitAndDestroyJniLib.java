/*
 * Creates the shared DeviceCommunicateInter, DeviceInfoList and SearchDevice in AppInitGlobal only
 * when each is null, so repeated calls keep the existing objects.
 */
package com.wd.dao;

import com.wd.app.AppInitGlobal;
import com.wd.jni.DeviceCommunicateInter;
import com.wd.jni.SearchDevice;
import com.wd.jnibean.DeviceInfoList;

/** Creates the device library's objects that AppInitGlobal holds. */
public class InitAndDestroyJniLib {

	public static void initJniLib() {
		initDeviceCommunicateInter();
		initSearchDevice();
	}

	public static synchronized void initDeviceCommunicateInter() {
		if (AppInitGlobal.DevCommInter == null) {
			AppInitGlobal.DevCommInter = new DeviceCommunicateInter();
		}
	}

	/** Search replies land in AppInitGlobal.devicelist. */
	public static synchronized void initSearchDevice() {
		// devicelist is made first because SearchDevice is built with it. synchronized keeps two
		// threads from creating two instances.
		if (AppInitGlobal.devicelist == null) {
			AppInitGlobal.devicelist = new DeviceInfoList();
		}
		if (AppInitGlobal.searchDevice == null) {
			AppInitGlobal.searchDevice = new SearchDevice(AppInitGlobal.devicelist);
		}
	}
}
