/*
 * Request payload carrying LAN address settings (a WifiLanIP) for the device at the given address
 * on port 80; the getter returns the object that was passed in.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;
import com.wd.jnibean.sendstruct.SendStruct;

/** Set the LAN address (2242). */
public class SetWifiLanIP extends SendStruct {
	private WifiLanIP wifiLanIP;

	public SetWifiLanIP(WifiLanIP wifiLanIP, String ip) {
		super(ip, 80);
		this.wifiLanIP = wifiLanIP;
	}

	public WifiLanIP getWifiLanIP() {
		return wifiLanIP;
	}
}
