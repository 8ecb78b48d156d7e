/*
 * Holds one serial number string from the device; it is null until setSerial runs.
 */
package com.wd.jnibean.receivestruct.receivesystemstruct;

/** Serial number (148). */
public class SerialInfo {
	private String serial;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
}
