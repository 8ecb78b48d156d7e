/*
 * Holds the device's name, type line, vendor and version as four strings that callers can test
 * without a null check before any setter runs.
 */
package com.wd.jnibean.receivestruct.receivesystemstruct;

/** Device identity (144). */
public class DevInfo {
	// "" until the device answers: the vendor checks take "" as unknown (a login through the search asks no 144)
	private String name = "";
	/**
	 * typeLine, vendor and version share the "" default, so each reads as "" until its own setter
	 * runs.
	 */
	private String typeLine = "";
	private String vendor = "";
	private String version = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeLine() {
		return typeLine;
	}

	public void setTypeLine(String typeLine) {
		this.typeLine = typeLine;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
