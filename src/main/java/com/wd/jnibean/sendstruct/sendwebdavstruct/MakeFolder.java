/*
 * Holds the full path of the folder to create, fixed at construction, sent to the caller-given
 * port.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Create a device folder (2115). */
public class MakeFolder extends SendStruct {
	private String path;

	public MakeFolder(String path, String ip, int port) {
		super(ip, port);
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
