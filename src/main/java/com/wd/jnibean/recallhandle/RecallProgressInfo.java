/*
 * Single int holder of a task's progress, read and set through the porgress accessors.
 */
package com.wd.jnibean.recallhandle;

/** Progress of a running task, percent. */
public class RecallProgressInfo {
	private int porgress;

	public int getPorgress() {
		return porgress;
	}

	public void setPorgress(int porgress) {
		this.porgress = porgress;
	}
}
