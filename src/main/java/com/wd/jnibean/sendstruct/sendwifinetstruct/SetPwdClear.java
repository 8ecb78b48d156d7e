/*
 * Request payload naming the network whose saved password is cleared, sent to the given device
 * address on port 80.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Forget the saved password of a network (2215). */
public class SetPwdClear extends SendStruct {
	private String ssid;

	public SetPwdClear(String ssid, String ip) {
		super(ip, 80);
		this.ssid = ssid;
	}

	public String getSsid() {
		return ssid;
	}
}
