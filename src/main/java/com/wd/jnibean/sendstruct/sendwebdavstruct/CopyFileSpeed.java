/*
 * Identifies the copy to poll by the same source and destination paths given to CopyFile, both
 * fixed at construction.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Ask the progress of a copy (2121). */
public class CopyFileSpeed extends SendStruct {
	private String path;
	private String savePath;

	public CopyFileSpeed(String path, String savePath, String ip, int port) {
		super(ip, port);
		this.path = path;
		this.savePath = savePath;
	}

	public String getPath() {
		return path;
	}

	public String getSavePath() {
		return savePath;
	}
}
