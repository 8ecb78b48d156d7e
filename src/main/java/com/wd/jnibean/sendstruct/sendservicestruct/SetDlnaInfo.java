/*
 * Carries one switch, true to enable and false to disable, always sent to port 80.
 */
package com.wd.jnibean.sendstruct.sendservicestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Switch DLNA (519). */
public class SetDlnaInfo extends SendStruct {
	private boolean enable;

	public SetDlnaInfo(boolean enable, String ip) {
		super(ip, 80);
		this.enable = enable;
	}

	public boolean isEnable() {
		return enable;
	}
}
