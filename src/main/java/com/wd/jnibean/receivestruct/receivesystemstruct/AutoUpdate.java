/*
 * Holds the installed and the offered firmware version strings; comparing them is left to the
 * reader, and both are null until set.
 */
package com.wd.jnibean.receivestruct.receivesystemstruct;

/** Firmware versions (146). */
public class AutoUpdate {
	private String localFirmwareVersion;
	private String newFirmwareVersion;

	public String getLocalFirmwareVersion() {
		return localFirmwareVersion;
	}

	public void setLocalFirmwareVersion(String localFirmwareVersion) {
		this.localFirmwareVersion = localFirmwareVersion;
	}

	public String getNewFirmwareVersion() {
		return newFirmwareVersion;
	}

	public void setNewFirmwareVersion(String newFirmwareVersion) {
		this.newFirmwareVersion = newFirmwareVersion;
	}
}
