/*
 * Stand-in for the native library's LAN search com.wd.jni.SearchDevice: each search message is
 * answered, a moment later, by the stand-in device (StandInDevice, under each of its serials), added to the list
 * given at construction unless already there (no answer while standin.device.absent is true).
 */
package com.wd.jni;

import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;

public class SearchDevice {
	private static final long ANSWER_DELAY_MS = 200;
	private final DeviceInfoList found;

	public SearchDevice(DeviceInfoList found) {
		this.found = found;
	}

	public int SendSearchMessage() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(ANSWER_DELAY_MS);
				} catch (InterruptedException e) {
					return;
				}
				answer();
			}
		}, "standin-search-answer");
		t.setDaemon(true);
		t.start();
		return 0;
	}

	private void answer() {
		if (StandInDevice.absent()) {
			return;
		}
		StandInDevice dev = StandInDevice.get();
		for (String sn : dev.serials()) {
			DeviceInfo info = new DeviceInfo();
			info.setmId(sn);
			info.setmIp(dev.ip);
			info.setmName(dev.name);
			info.setSSID(dev.wifiSsid());
			info.setDTypeLine(dev.typeLine);
			add(info);
		}
	}

	private void add(DeviceInfo info) {
		synchronized (found) {
			for (DeviceInfo d : found.getmListDeviceInfo()) {
				if (d.getmId().equals(info.getmId())) {
					return;
				}
			}
			found.getmListDeviceInfo().add(info);
		}
	}
}
