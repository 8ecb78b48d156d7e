/*
 * Names the device path of a partial upload; the reply type ReceiveUploadFileRangeGet holds the
 * byte count to resume from.
 */
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Ask how much of a partial upload is on the device (2119). */
public class UploadFileRangeGet extends SendStruct {
	private String path;

	public UploadFileRangeGet(String path, String ip, int port) {
		super(ip, port);
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
