/*
 * A mutable holder of a disk's id, its name and two nickname strings; all four stay null until
 * set.
 */
package com.wd.bean;

/** A disk shown in the More menu (with its eject button id). */
public class DiskInfoBean {
	private String diskID;
	private String diskName;
	private String nicky;
	private String nickySecond;

	public String getDiskID() {
		return diskID;
	}

	public void setDiskID(String diskID) {
		this.diskID = diskID;
	}

	public String getDiskName() {
		return diskName;
	}

	public void setDiskName(String diskName) {
		this.diskName = diskName;
	}

	public String getNicky() {
		return nicky;
	}

	public void setNicky(String nicky) {
		this.nicky = nicky;
	}

	public String getNickySecond() {
		return nickySecond;
	}

	public void setNickySecond(String nickySecond) {
		this.nickySecond = nickySecond;
	}
}
