/*
 * Holds one (task type, command id) pair: setOptList records it, and cancelTask hands it to
 * DeviceJNIDaoImpl.cancelTask with this object as the reply handle, so the empty callback below
 * gets the cancel reply.
 */
package com.wd.cancelsendtask;

import com.wd.dao.DeviceJNIDaoImpl;

/** Remembers the (task type, command id) last sent and cancels it on the device; -1/-1 means none. */
public class CancelSendTask {
	private int taskTypeId = -1;
	private int cmdId = -1;

	public void setOptList(int taskTypeId, int cmdId) {
		this.taskTypeId = taskTypeId;
		this.cmdId = cmdId;
	}

	public void cancelTask() {
		// Only the task type is tested; before any setOptList call, nothing is sent.
		if (taskTypeId != -1) {
			DeviceJNIDaoImpl.cancelTask(taskTypeId, cmdId, this);
		}
	}

	/** The cancel reply itself needs no handling. */
	public void RecallHandleTaskReceiveInfo(com.wd.jnibean.tasksend.TaskSend ts, com.wd.jnibean.taskreceive.TaskReceive tr) {
	}
}
