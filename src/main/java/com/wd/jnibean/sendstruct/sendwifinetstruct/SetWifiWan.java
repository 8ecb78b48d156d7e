/*
 * Request payload carrying WAN settings (a WifiWanInfo) for the device at the given address on
 * port 80; the getter returns the object that was passed in.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.sendstruct.SendStruct;

/** Set the WAN (2222). */
public class SetWifiWan extends SendStruct {
	private WifiWanInfo wifiWanInfo;

	public SetWifiWan(WifiWanInfo wifiWanInfo, String ip) {
		super(ip, 80);
		this.wifiWanInfo = wifiWanInfo;
	}

	public WifiWanInfo getWifiWanInfo() {
		return wifiWanInfo;
	}
}
