/*
 * Holds total and unFree as long megabyte counts plus a used flag; they read 0 and false until
 * set.
 */
package com.wd.jnibean.receivestruct.receivestoragestruct;

/** Partition of one disk (605), sizes in megabytes. */
public class DiskPartInfo {
	private long total;
	private long unFree;
	private boolean used;

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getUnFree() {
		return unFree;
	}

	public void setUnFree(long unFree) {
		this.unFree = unFree;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
