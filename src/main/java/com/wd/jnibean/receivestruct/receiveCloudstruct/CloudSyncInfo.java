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

	public void setDir(int dir) {
		this.dir = dir;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getVirtual() {
		return virtual;
	}

	public void setVirtual(int virtual) {
		this.virtual = virtual;
	}
}
