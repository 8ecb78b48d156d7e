/*
 * Holds what is known about one storage volume: mount point, label, file system, mounted flag,
 * total and available size. Values come in through setters; only the mount point has a getter, so
 * the rest cannot be read back through this class.
 */
package com.wd.mount;

/** One mounted storage volume found by GetMountDir. */
public class MountDir {
	private String mountPoint;
	private String labelForVolume;
	private String fileSystem;
	private boolean mounted;
	private long totalSzie;
	private long availableSize;

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public void setLabelForVolume(String labelForVolume) {
		this.labelForVolume = labelForVolume;
	}

	public void setFileSystem(String fileSystem) {
		this.fileSystem = fileSystem;
	}

	public void setMounted(boolean mounted) {
		this.mounted = mounted;
	}

	public void setTotalSzie(long totalSzie) {
		this.totalSzie = totalSzie;
	}

	public void setAvailableSize(long availableSize) {
		this.availableSize = availableSize;
	}
}
