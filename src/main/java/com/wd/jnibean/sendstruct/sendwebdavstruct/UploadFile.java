/*
 * Describes one upload: the local file given at construction, the device folder through
 * setSavePath, and a byte offset through setRange to resume a partial upload.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Upload a local file into a device folder (2112/2120) from byte range on. */
public class UploadFile extends SendStruct {
	private String localPath;
	private String savePath;
	/**
	 * Defaults to 0, which sends the file from its first byte.
	 */
	private long range;
	private String fileName;

	public UploadFile(String localPath, String ip, int port) {
		super(ip, port);
		this.localPath = localPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getSavePath() {
		return savePath;
	}

	public long getRange() {
		return range;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setRange(long range) {
		this.range = range;
	}

	/** Name of the file on the device; the local name when not set. */
	public String getFileName() {
		// For example localPath /sdcard/a.jpg with no name set yields a.jpg; File.getName only
		// splits the path string and does not touch the disk.
		return fileName != null ? fileName : new java.io.File(localPath).getName();
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
