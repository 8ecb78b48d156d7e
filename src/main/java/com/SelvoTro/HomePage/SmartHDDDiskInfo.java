/*
 * Serializable value handed to a disk page. The disk name is fixed at construction, while the kind
 * label can still be changed.
 */
package com.SelvoTro.HomePage;

import java.io.Serializable;

/**
 * A disk of the Wi-Fi disk as a home page pager page shows it: its kind ("USB..." / "SDCARD", the
 * device's second nickname) and the disk name the device commands take.
 */
public class SmartHDDDiskInfo implements Serializable {

	private String nickySecond;
	/**
	 * Final, so a disk page always refers to the same disk.
	 */
	private final String diskName;

	public SmartHDDDiskInfo(String nickySecond, String diskName) {
		this.nickySecond = nickySecond;
		this.diskName = diskName;
	}

	public String getNickySecond() {
		return nickySecond;
	}

	public void setNickySecond(String nickySecond) {
		this.nickySecond = nickySecond;
	}

	public String getDiskName() {
		return diskName;
	}
}
