/*
 * Source path comes with the constructor and the target through setSavePath, null until set; the
 * shape matches CopyFile.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Move or rename a device file (2116). */
public class MoveFile extends SendStruct {
	private String path;
	private String savePath;

	public MoveFile(String path, String ip, int port) {
		super(ip, port);
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
