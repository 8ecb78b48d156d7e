/*
 * Shared base of the settings handles: a subclass builds a send struct and calls send, the
 * communication library reports back through the IRecallHandle methods, and this class lets the
 * subclass store the reply before posting the result to the current recall on the main looper.
 * Errors keep a readable message in mErrorInfo, which a later success clears.
 */
package valsadex.BasicHandleRelated.setting.handle;

import android.os.Handler;
import android.os.Looper;

import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * Sends one device command at a time for a settings handle and hands the reply to its
 * WiFiCmdRecallHandle (successRecall / errorRecall with the command id) on the main thread.
 */
public abstract class WiFiCmdBaseHandle implements IRecallHandle {

	/**
	 * One static main-looper handler serves all subclasses; it only carries the posted runnables.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private WiFiCmdRecallHandle mRecallHandle;

	private String mErrorInfo = "";

	WiFiCmdBaseHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	public void setRecallHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}

	/**
	 * Reads the registered device's IP on every call, so commands follow a device change without
	 * rebuilding the handle.
	 */
	static String deviceIP() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getDeviceIP();
	}

	void send(int taskTypeID, Object sendStruct) {
		LogWD.writeMsg(this, 4096, "send() taskTypeID = " + taskTypeID);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, taskTypeID, sendStruct);
	}

	/** Stores the reply of a successful command. */
	abstract void acceptData(int taskTypeID, Object receiveData);

	private void recall(final int taskTypeID, final boolean success) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				// Read when the runnable runs, not when it is posted, so a page that rebinds the
				// handle in between receives the result.
				WiFiCmdRecallHandle recallHandle = mRecallHandle;
				if (recallHandle == null) {
					return;
				}
				if (success) {
					recallHandle.successRecall(taskTypeID);
				} else {
					recallHandle.errorRecall(taskTypeID);
				}
			}
		});
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int taskTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		// Data is stored before the callback is posted, so the recall can read it through the
		// getters.
		acceptData(taskTypeID, taskreceive.getReceiveData());
		mErrorInfo = "";
		recall(taskTypeID, true);
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int taskTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		// A null reply or missing error info gives an empty message; the recall still hears
		// errorRecall.
		RecErrorInfo errorInfo = taskreceive == null ? null : taskreceive.getErrorinfo();
		mErrorInfo = errorInfo == null ? "" : GetRecErrorInfo.getErrorString(
				WDApplication.getInstance(), errorInfo.getErrCode());
		LogWD.writeMsg(this, 4096, "recallHandleError() taskTypeID = " + taskTypeID + " " + mErrorInfo);
		recall(taskTypeID, false);
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}
}
