/*
 * Settings of the device's own Wi-Fi: network name, security code, password and mode. The same
 * type is sent back inside Set5GWifiInfo, and ApInfo nests it to describe an uplink.
 */
package com.wd.jnibean.receivestruct.receivewifinetstruct;

/** The device's own Wi-Fi (2203/2204). */
public class WifiInfo {
	private String SSID;
	private int security;
	private String passwd;
	private int mode;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
