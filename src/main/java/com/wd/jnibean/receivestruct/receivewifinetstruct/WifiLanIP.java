/*
 * LAN address triple of the device, MAC, IP and netmask, each kept as text and null until set.
 */
package com.wd.jnibean.receivestruct.receivewifinetstruct;

/** LAN side of the device (2241/2242). */
public class WifiLanIP {
	private String mac;
	private String IP;
	private String mask;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}
}
