/*
 * Request payload carrying a WifiInfo to apply as the device's Wi-Fi settings, sent to the given
 * address on port 80; the getter returns the object that was passed in.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.sendstruct.SendStruct;

/** Set the device Wi-Fi (2204). */
public class SetWifiInfo extends SendStruct {
	private WifiInfo wifiInfo;

	public SetWifiInfo(WifiInfo wifiInfo, String ip) {
		super(ip, 80);
		this.wifiInfo = wifiInfo;
	}

	public WifiInfo getWifiInfo() {
		return wifiInfo;
	}
}
