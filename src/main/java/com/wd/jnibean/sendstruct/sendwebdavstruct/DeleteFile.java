/*
 * Wraps the path to delete in a SendWebDavParam, created once in the constructor, so the path is
 * read through getSendWebDavParam().getOpt().
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Delete a device file or folder (2114). */
public class DeleteFile extends SendStruct {
	private final SendWebDavParam sendWebDavParam;

	public DeleteFile(String path, String ip, int port) {
		super(ip, port);
		sendWebDavParam = new SendWebDavParam(path);
	}

	public SendWebDavParam getSendWebDavParam() {
		return sendWebDavParam;
	}
}
