/*
 * Plain holder of one search result's id, IP, name, SSID and DTypeLine, filled through setters and
 * read through the matching getters. Every field is null until set.
 */
package com.wd.jnibean;

/** A device found by the search. */
public class DeviceInfo {
	private String mId;
	private String mIp;
	private String mName;
	private String SSID;
	private String DTypeLine;

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmIp() {
		return mIp;
	}

	public void setmIp(String mIp) {
		this.mIp = mIp;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getDTypeLine() {
		return DTypeLine;
	}

	public void setDTypeLine(String DTypeLine) {
		this.DTypeLine = DTypeLine;
	}
}
