/*
 * Repeats the folder and name given to BeginSearchFile, in the same argument order path, ip,
 * fileName, port, to stop that search.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Stop a name search (2125). */
public class EndSearchFile extends SendStruct {
	private String path;
	private String fileName;

	public EndSearchFile(String path, String ip, String fileName, int port) {
		super(ip, port);
		this.path = path;
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}
}
