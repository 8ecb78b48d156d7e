/*
 * WAN setting as a mode code plus two nested objects, one with the address set and one with the
 * PPPoE account.
 */
package com.wd.jnibean.receivestruct.receivewifinetstruct;

/** WAN setting (2221/2222/2223): mode 0 DHCP, 1 static, 2 PPPoE. */
public class WifiWanInfo {
	/**
	 * A new object holds mode 0 and null for both nested parts.
	 */
	private int mode;
	private WifiWanIP wanIP;
	private WifiWanPPPOE wanPPPOE;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public WifiWanIP getWanIP() {
		return wanIP;
	}

	public void setWanIP(WifiWanIP wanIP) {
		this.wanIP = wanIP;
	}

	public WifiWanPPPOE getWanPPPOE() {
		return wanPPPOE;
	}

	public void setWanPPPOE(WifiWanPPPOE wanPPPOE) {
		this.wanPPPOE = wanPPPOE;
	}
}
