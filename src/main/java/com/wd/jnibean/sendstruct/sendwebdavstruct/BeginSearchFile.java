/*
 * Holds the folder to search and the name sought; the constructor takes them as path, ip,
 * fileName, port, so the address sits between the two strings.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Start a name search under path (2124). */
public class BeginSearchFile extends SendStruct {
	private String path;
	private String fileName;

	public BeginSearchFile(String path, String ip, String fileName, int port) {
		super(ip, port);
		this.path = path;
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public String getFileName() {
		return fileName;
	}
}
