/*
 * Write form of the linked network, with the same four fields as LinkSSIDInfo but filled through
 * setters after construction.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Link the device to a network (2236). */
public class SetLinkSSIDInfo extends SendStruct {
	private String SSID;
	private String passwd;
	/**
	 * Unset fields go out as null strings and 0 codes, so call each setter before sending.
	 */
	private int security;
	private int encryptype;

	public SetLinkSSIDInfo(String ip) {
		super(ip, 80);
	}

	public String getSSID() {
		return SSID;
	}

	public String getPasswd() {
		return passwd;
	}

	public int getSecurity() {
		return security;
	}

	public int getEncryptype() {
		return encryptype;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public void setEncryptype(int encryptype) {
		this.encryptype = encryptype;
	}
}
