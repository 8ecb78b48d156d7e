/*
 * Reply form of the linked network: name and password as strings, security and encryption type as
 * int codes.
 */
package com.wd.jnibean.receivestruct.receivewifinetstruct;

/** Network the device links to (2235). */
public class LinkSSIDInfo {
	private String SSID;
	private String passwd;
	/**
	 * Security and encryptype are kept as raw codes; SetLinkSSIDInfo carries the same four fields
	 * when sending.
	 */
	private int security;
	private int encryptype;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public int getEncryptype() {
		return encryptype;
	}

	public void setEncryptype(int encryptype) {
		this.encryptype = encryptype;
	}
}
