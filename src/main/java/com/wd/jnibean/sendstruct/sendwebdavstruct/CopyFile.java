/*
 * Source path comes with the constructor and the destination through setSavePath, null until then;
 * CopyFileSpeed later names the same two paths to poll the copy.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Copy a device file (2117); progress through 2121. */
public class CopyFile extends SendStruct {
	private String path;
	private String savePath;

	public CopyFile(String path, String ip, int port) {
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
