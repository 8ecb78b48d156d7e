/*
 * Value bean for one command: taskTypeID selects the device operation (such as 2115 or 410 in
 * SelectSavePathLogic), taskCmdID is a tag, taskPara the payload struct, and timeout is fixed at
 * construction (30 in the callers shown).
 */
package com.wd.jnibean.tasksend;

/** Command code (task type), command id chosen by the caller, payload struct and timeout in seconds. */
public class TaskSendInfo {
	private int taskTypeID;
	private int taskCmdID;
	private Object taskPara;
	private long timeout;

	public TaskSendInfo() {
	}

	public TaskSendInfo(int taskTypeID, int taskCmdID, Object taskPara, long timeout) {
		this.taskTypeID = taskTypeID;
		this.taskCmdID = taskCmdID;
		this.taskPara = taskPara;
		this.timeout = timeout;
	}

	public int getTaskTypeID() {
		return taskTypeID;
	}

	public void setTaskTypeID(int taskTypeID) {
		this.taskTypeID = taskTypeID;
	}

	public int getTaskCmdID() {
		return taskCmdID;
	}

	public void setTaskCmdID(int taskCmdID) {
		this.taskCmdID = taskCmdID;
	}

	public Object getTaskPara() {
		return taskPara;
	}
}
