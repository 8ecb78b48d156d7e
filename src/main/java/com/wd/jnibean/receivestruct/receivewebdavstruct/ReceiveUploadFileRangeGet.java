/*
 * Holds a byte count as a long, so offsets past 2 GiB fit; it is 0 until set.
 */
package com.wd.jnibean.receivestruct.receivewebdavstruct;

/** Bytes of a partial upload already on the device (2119). */
public class ReceiveUploadFileRangeGet {
	private long tmpRange;

	public long getTmpRange() {
		return tmpRange;
	}

	public void setTmpRange(long tmpRange) {
		this.tmpRange = tmpRange;
	}
}
