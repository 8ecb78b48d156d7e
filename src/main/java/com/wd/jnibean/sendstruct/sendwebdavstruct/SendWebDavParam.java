/*
 * Immutable holder of one path string, used by DeleteFile to carry its target.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

/** Target of a WebDAV command: opt is the device path the command works on. */
public class SendWebDavParam {
	private final String opt;

	public SendWebDavParam(String opt) {
		this.opt = opt;
	}

	public String getOpt() {
		return opt;
	}
}
