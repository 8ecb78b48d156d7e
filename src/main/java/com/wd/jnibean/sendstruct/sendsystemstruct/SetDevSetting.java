/*
 * Carries one action word as free text, passed on as given and always sent to port 80.
 */
package com.wd.jnibean.sendstruct.sendsystemstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Device action such as "reboot" (143). */
public class SetDevSetting extends SendStruct {
	private String action;

	public SetDevSetting(String action, String ip) {
		super(ip, 80);
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
