/*
 * Keeps one DeviceInfoList that the library's SearchDevice fills when devices answer a search.
 * Callers send searches, read the shared list under its lock, and may remove a device by serial.
 */
package valsadex.LibRelated.searchmodule;

import com.wd.jni.SearchDevice;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;

/** LAN search of the newer code over the device library's search. */
public class DeviceSearchJniLibInstance {
	private static DeviceSearchJniLibInstance instance;
	private final DeviceInfoList deviceInfoList = new DeviceInfoList();
	/**
	 * The search object is built around this same list, which is how answers end up in
	 * getDeviceInfoList().
	 */
	private final SearchDevice searchDevice = new SearchDevice(deviceInfoList);

	public static synchronized DeviceSearchJniLibInstance getInstance() {
		if (instance == null) {
			instance = new DeviceSearchJniLibInstance();
		}
		return instance;
	}

	/** Sends one search; devices that answer are added to getDeviceInfoList() within about a second. */
	public void searchDevice() {
		searchDevice.SendSearchMessage();
	}

	/** Devices found so far; synchronize on it while reading. */
	public DeviceInfoList getDeviceInfoList() {
		return deviceInfoList;
	}

	/** Forgets the found device with this serial, so that only a new search brings it back. */
	public void clearCustomDevice(String sn) {
		// Locks the list object itself, matching the rule that readers synchronize on it.
		synchronized (deviceInfoList) {
			for (DeviceInfo info : deviceInfoList.getmListDeviceInfo()) {
				if (info.getmId().equals(sn)) {
					deviceInfoList.getmListDeviceInfo().remove(info);
					// The loop stops right after the remove, so the iterator is never advanced
					// over the changed list, and only the first match is removed.
					break;
				}
			}
		}
	}
}
