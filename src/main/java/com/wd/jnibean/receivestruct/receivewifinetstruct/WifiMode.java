/*
 * One int mode code; a new object holds 0, which counts as no Internet.
 */
package com.wd.jnibean.receivestruct.receivewifinetstruct;

/** Internet mode of the device (2201/2202): 1 wired, 3 wireless, -1/0/2 none. */
public class WifiMode {
	private int mode;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
