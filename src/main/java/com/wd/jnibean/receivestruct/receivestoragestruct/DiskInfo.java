/*
 * Mutable holder of one disk's fields. Every value except mount is kept as the string received, so
 * sizes such as capacity and used must be parsed by whoever reads them. All strings start null and
 * mount starts at 0 until set.
 */
package com.wd.jnibean.receivestruct.receivestoragestruct;

/** One disk of the device (606). */
public class DiskInfo {
	private String cache;
	/**
	 * capacity and used are text. UtilTools.fileSize turns such a string into a long and yields 0
	 * for null or non-numeric input.
	 */
	private String capacity;
	private String diskID;
	private String diskName;
	private String firmware;
	private String nicky;
	private String nickySecond;
	private String raid;
	private String serial;
	private String status;
	private String used;
	private String vendor;
	/**
	 * The only numeric field; it reads 0 until setMount is called.
	 */
	private int mount;

	public String getCache() {
		return cache;
	}

	public void setCache(String cache) {
		this.cache = cache;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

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

	public String getFirmware() {
		return firmware;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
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

	public String getRaid() {
		return raid;
	}

	public void setRaid(String raid) {
		this.raid = raid;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public int getMount() {
		return mount;
	}

	public void setMount(int mount) {
		this.mount = mount;
	}
}
