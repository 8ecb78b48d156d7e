/*
 * Bean pairing a command with its routing: callers fill the ID, the TaskSendInfo and the reply
 * target, then register it and pass it to the device link.
 */
package com.wd.jnibean.tasksend;

/** A command sent to the device: the registered device id, the command and the object that gets the replies. */
public class TaskSend {
	private String ID;
	private TaskSendInfo taskSendInfo;
	/**
	 * Typed as Object; the logic classes that send commands put themselves here and define
	 * RecallHandleTaskReceiveInfo(TaskSend, TaskReceive).
	 */
	private Object taskRecallHandle;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public TaskSendInfo getTaskSendInfo() {
		return taskSendInfo;
	}

	public void setTaskSendInfo(TaskSendInfo taskSendInfo) {
		this.taskSendInfo = taskSendInfo;
	}

	public Object getTaskRecallHandle() {
		return taskRecallHandle;
	}

	public void setTaskRecallHandle(Object taskRecallHandle) {
		this.taskRecallHandle = taskRecallHandle;
	}
}
