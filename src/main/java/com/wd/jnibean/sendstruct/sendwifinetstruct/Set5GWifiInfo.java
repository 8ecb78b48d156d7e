/*
 * Sends a whole WifiInfo, the same type that is read back, so a read result can be edited and
 * returned; the object is kept by reference.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.sendstruct.SendStruct;

/** Set the 5 GHz Wi-Fi (2246). */
public class Set5GWifiInfo extends SendStruct {
	private WifiInfo wifiInfo;

	public Set5GWifiInfo(WifiInfo wifiInfo, String ip) {
		super(ip, 80);
		this.wifiInfo = wifiInfo;
	}

	public WifiInfo getWifiInfo() {
		return wifiInfo;
	}
}
