/*
 * Device path is set at construction and the local destination later through setSavePath, which is
 * null until then; the shape matches CopyFile and MoveFile.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Download a device file (2111/2118) to savePath. */
public class DownloadFile extends SendStruct {
	private String path;
	private String savePath;

	public DownloadFile(String path, String ip, int port) {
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
