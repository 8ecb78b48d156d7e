/*
 * Sends one device-info request and turns its reply into a handler message. getDevInfo registers
 * the TaskSend in the pending list, with this object as the reply target, before handing it to the
 * device link. RecallHandleTaskReceiveInfo ignores progress replies, removes the pending record on
 * any other reply, stores the DevInfo on success and otherwise reports failure.
 */
package com.wd.logic;

import android.os.Handler;

import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.app.AppVendor;
import com.wd.common.WLANConst;
import com.wd.jnibean.receivestruct.receivesystemstruct.DevInfo;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetDevInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

/**
 * Reads the logged-in device's identity (144) into AppInitGlobal.devInfo after login: the handler
 * gets 101 when it is read, 102 (search again) when the device does not answer.
 */
public class GetDevInfoLogic {
	private final Handler mHandler;

	public GetDevInfoLogic(Handler handler) {
		mHandler = handler;
	}

	public void getDevInfo() {
		TaskSend ts = new TaskSend();
		ts.setID(AppInitGlobal.login_registerinfo.getID());
		ts.setTaskSendInfo(new TaskSendInfo(WLANConst.COMMAND_SEND_SYSTEM_GET_DEV_INFO, 1,
				new GetDevInfo(AppInitGlobal.login_registerinfo.getIP(), 80), 30L));
		ts.setTaskRecallHandle(this);
		App.mSaveTaskSendList.addTaskSend(ts);
		AppInitGlobal.DevCommInter.SendCommandToDevice(ts);
	}

	/** 0 when the device's vendor is the app's (AppVendor.isNotCompareFirmware). */
	public int getDevVendorIsSame() {
		return AppVendor.isNotCompareFirmware();
	}

	public void RecallHandleTaskReceiveInfo(TaskSend tasksend, TaskReceive taskreceive) {
		if (taskreceive.getRecallType() == 2) {
			return;
		}
		// Every recall type other than 1 (error or exception) reaches the else branch and sends
		// 102.
		App.mSaveTaskSendList.DeleteTaskSendRecode(tasksend);
		if (taskreceive.getRecallType() == 1) {
			AppInitGlobal.devInfo = (DevInfo) taskreceive.getReceiveData();
			mHandler.sendEmptyMessage(101);
		} else {
			mHandler.sendEmptyMessage(102);
		}
	}
}
