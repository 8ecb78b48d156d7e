/*
 * Names what to restart as a list of strings set after construction; the list is stored as passed
 * and stays null if never set.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;
import java.util.List;

/** Restart the named Wi-Fi parts (2231). */
public class RestartWifiDev extends SendStruct {
	private List<String> listActive;

	public RestartWifiDev(String ip) {
		super(ip, 80);
	}

	public List<String> getListActive() {
		return listActive;
	}

	public void setListActive(List<String> listActive) {
		this.listActive = listActive;
	}
}
