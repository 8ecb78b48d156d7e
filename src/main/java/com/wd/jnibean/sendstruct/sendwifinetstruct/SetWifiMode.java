/*
 * Request payload holding an integer internet mode for the device at the given address on port 80.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Set the internet mode (2202). */
public class SetWifiMode extends SendStruct {
	private int mode;

	public SetWifiMode(int mode, String ip) {
		super(ip, 80);
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}
}
