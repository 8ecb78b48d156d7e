/*
 * Wraps the device library's DeviceCommunicateInter behind a lazily created singleton.
 * registerDevice remembers the logged-in device ID, and every later send puts that ID, or an
 * explicit serial, on a TaskSend with a 30 timeout. When the caller's handle is an IRecallHandle,
 * it is wrapped in Recall, which sorts the library's single reply call into success, progress,
 * error or exception by recall type.
 */
package valsadex.LibRelated.communicatemodule;

import com.wd.jni.DeviceCommunicateInter;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Command channel of the newer code to the device library (its own DeviceCommunicateInter). Replies
 * arrive on the library's thread as RecallHandleTaskReceiveInfo and are handed to the caller's
 * IRecallHandle by recall type; progress percentages become RecallProgressInfo.
 */
public class DeviceCommunicateJniLibInstance {
	private static DeviceCommunicateJniLibInstance instance;

	public static synchronized DeviceCommunicateJniLibInstance getInstance() {
		if (instance == null) {
			instance = new DeviceCommunicateJniLibInstance();
		}
		return instance;
	}

	/**
	 * One library interface serves every command of the app through this singleton.
	 */
	private final DeviceCommunicateInter devCommInter = new DeviceCommunicateInter();
	/** Id of the logged-in device, put on every command. */
	private String deviceId = "";

	/** Logs in; tr gets recall type 1 on success and the error info. Remembers the session for later commands. */
	public int registerDevice(RegisterInfo regInfo, TaskReceive tr) {
		// The ID is kept only when the reply's recall type is 1. After a failed login, deviceId
		// keeps its earlier value.
		int ret = devCommInter.DoRegisterDevice(regInfo, tr);
		if (tr.getRecallType() == 1) {
			deviceId = regInfo.getID();
		}
		return ret;
	}

	public void unRegisterDevice(RegisterInfo regInfo) {
		devCommInter.UnRegisterDevice(regInfo);
		// Cleared after the library call, so commands sent after logout carry an empty ID.
		deviceId = "";
	}

	public int sendTaskSendcommand(Object handle, int taskType, Object sendStruct) {
		// Uses command id 1 and the logged-in device.
		return sendTaskSendcommand(handle, taskType, 1, sendStruct);
	}

	/** Sends to the device with the given serial instead of the logged-in one. */
	public int sendTaskSendcommand(Object handle, int taskType, Object sendStruct, String deviceSN) {
		// Also uses command id 1; only the target ID differs.
		return send(handle, taskType, 1, sendStruct, deviceSN);
	}

	public int sendTaskSendcommand(Object handle, int taskType, int cmdId, Object sendStruct) {
		return send(handle, taskType, cmdId, sendStruct, deviceId);
	}

	private int send(Object handle, int taskType, int cmdId, Object sendStruct, String deviceId) {
		TaskSend ts = new TaskSend();
		ts.setID(deviceId);
		ts.setTaskSendInfo(new TaskSendInfo(taskType, cmdId, sendStruct, 30L));
		// Handles that aren't IRecallHandle go to the library unwrapped, so their replies skip the
		// Recall dispatch.
		ts.setTaskRecallHandle(handle instanceof IRecallHandle ? new Recall((IRecallHandle) handle) : handle);
		int ret = devCommInter.SendCommandToDevice(ts);
		LogWD.writeMsg(this, 2, "sendTaskSendcommand() " + taskType + "/" + cmdId + " ret = " + ret);
		return ret;
	}

	/** Turns the library's single reply call into the IRecallHandle calls. */
	public static class Recall {
		private final IRecallHandle handle;

		Recall(IRecallHandle handle) {
			this.handle = handle;
		}

		/**
		 * Recall type 1 means success, 2 progress, 3 error, and any other value goes to
		 * recallHandleException. For progress, an Integer payload such as 45 is replaced in place
		 * by a RecallProgressInfo holding 45 before the handle sees it.
		 */
		public void RecallHandleTaskReceiveInfo(TaskSend ts, TaskReceive tr) {
			switch (tr.getRecallType()) {
			case 1:
				handle.recallHandleSuccess(ts, tr);
				break;
			case 2:
				if (tr.getReceiveData() instanceof Integer) {
					RecallProgressInfo info = new RecallProgressInfo();
					info.setPorgress((Integer) tr.getReceiveData());
					tr.setReceiveData(info);
				}
				handle.recallHandleProcess(ts, tr);
				break;
			case 3:
				handle.recallHandleError(ts, tr);
				break;
			default:
				handle.recallHandleException(ts, tr);
				break;
			}
		}
	}
}
