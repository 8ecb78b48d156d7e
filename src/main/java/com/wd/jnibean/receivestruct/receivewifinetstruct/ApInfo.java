/*
 * Describes one access point by pairing its WifiInfo and WifiWanIP address set with a DHCP status
 * code and a default flag.
 */
package com.wd.jnibean.receivestruct.receivewifinetstruct;

/** One uplink access point seen by the device; default 1 = joined. */
public class ApInfo {
	private int dhcpStatus;
	private WifiInfo wifiInfo;
	private WifiWanIP wanIP;
	private int defaultAp;

	public int getDhcpStatus() {
		return dhcpStatus;
	}

	public void setDhcpStatus(int dhcpStatus) {
		this.dhcpStatus = dhcpStatus;
	}

	public WifiInfo getWifiInfo() {
		return wifiInfo;
	}

	public void setWifiInfo(WifiInfo wifiInfo) {
		this.wifiInfo = wifiInfo;
	}

	public WifiWanIP getWanIP() {
		return wanIP;
	}

	public void setWanIP(WifiWanIP wanIP) {
		this.wanIP = wanIP;
	}

	/**
	 * The field is named defaultAp because default is a reserved word in Java; the accessors keep
	 * the shorter name.
	 */
	public int getDefault() {
		return defaultAp;
	}

	public void setDefault(int defaultAp) {
		this.defaultAp = defaultAp;
	}
}
