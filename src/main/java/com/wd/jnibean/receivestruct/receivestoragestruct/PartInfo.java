/*
 * Mutable holder of a partition's path, free byte count and readOnly flag; free is a long, so
 * counts past 2 GB fit.
 */
package com.wd.jnibean.receivestruct.receivestoragestruct;

/** A partition and its free bytes (609). */
public class PartInfo {
	private String path;
	private long free;
	private boolean readOnly;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getFree() {
		return free;
	}

	public void setFree(long free) {
		this.free = free;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
