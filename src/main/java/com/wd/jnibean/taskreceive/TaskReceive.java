/*
 * Holder read by reply handlers: recallType picks the case, receiveData must be cast to the
 * command's reply struct, and errorinfo stays null until set.
 */
package com.wd.jnibean.taskreceive;

/** Reply of a task: recall type 1 success, 2 progress, 3 error, 4 exception. */
public class TaskReceive {
	private int recallType;
	private Object receiveData;
	private RecErrorInfo errorinfo;

	public int getRecallType() {
		return recallType;
	}

	public void setRecallType(int recallType) {
		this.recallType = recallType;
	}

	public Object getReceiveData() {
		return receiveData;
	}

	public void setReceiveData(Object receiveData) {
		this.receiveData = receiveData;
	}

	public RecErrorInfo getErrorinfo() {
		return errorinfo;
	}

	public void setErrorinfo(RecErrorInfo errorinfo) {
		this.errorinfo = errorinfo;
	}
}
