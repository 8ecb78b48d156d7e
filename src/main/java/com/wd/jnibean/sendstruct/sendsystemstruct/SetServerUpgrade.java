/*
 * Carries the path of the firmware file on the device, not a local path, and always targets port
 * 80.
 */
package com.wd.jnibean.sendstruct.sendsystemstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Upgrade from a firmware file already uploaded to the device (196). */
public class SetServerUpgrade extends SendStruct {
	private String devicePath;

	public SetServerUpgrade(String devicePath, String ip) {
		super(ip, 80);
		this.devicePath = devicePath;
	}

	public String getDevicePath() {
		return devicePath;
	}
}
