/*
 * Holds one poll reply of a copy job, a status code and a progress count; a new object reports
 * status 0 until setStatus runs.
 */
package com.wd.jnibean.receivestruct.receivewebdavstruct;

/** Copy progress (2121): status 0 failed, 1 done, 2 running. */
public class ReceiveCopyFileSpeed {
	private int status;
	private int process;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}
}
