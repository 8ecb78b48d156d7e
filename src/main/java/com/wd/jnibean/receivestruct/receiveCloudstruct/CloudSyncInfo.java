/*
 * Exposes getters only. size and time are kept as strings, and the int flags read 0 and the
 * strings null until filled.
 */
package com.wd.jnibean.receivestruct.receiveCloudstruct;

/** Sync state of one file in the cloud folder; dir 1 = folder, virtual 1 = only in the cloud. */
public class CloudSyncInfo {
	private int dir;
	private String name;
	private String path;
	private String size;
	private String time;
	private int state;
	private int virtual;

	public int getDir() {
		return dir;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getSize() {
		return size;
	}

	public String getTime() {
		return time;
	}

	public int getState() {
		return state;
	}

	public int getVirtual() {
		return virtual;
	}
}
