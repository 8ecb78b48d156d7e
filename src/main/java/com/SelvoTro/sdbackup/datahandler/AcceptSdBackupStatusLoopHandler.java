/*
 * Drives an SD card backup on the registered device through the JNI communication singleton and
 * turns the device's replies into delegate callbacks. Task type 632 starts a backup, 633 stops it
 * and 634 asks for the current status, and each request sends a SetSDBackupParam built from the
 * device IP and port, with this object as the callback. Status replies update sdBackupIsRunning,
 * which decides whether a begin or stop request is actually sent. While isLoop is true, each
 * status reply, success or error, waits two seconds and sends the next status query, forming a
 * polling loop until setLoop(false) or sendSDBackupProcess(false).
 */
package com.SelvoTro.sdbackup.datahandler;

import android.os.SystemClock;

import com.SelvoTro.sdbackup.ISDBackupStatusDelegate;
import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.SetSDBackupParam;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * 接收设备返回的SD卡备份状态
 */
public class AcceptSdBackupStatusLoopHandler implements IRecallHandle {
	public static final int SEND_SD_BACKUP_BEGIN = 50;
	public static final int SEND_SD_BACKUP_STOP = 51;
	public static final int SEND_SD_BACKUP_UPDATA_PROCESS = 52;
	public static final int SEND_SD_BACKUP_SATUS = 53;
	public static final int SEND_SD_BACKUP_ERROR = 54;
	private ISDBackupStatusDelegate isdBackupStatusDelegate;
	/**
	 * Incremented after each send, so the first command uses id 0.
	 */
	private int cmdId = 0;
	/**
	 * Set only from device status reports or setSdBackupIsRunning; begin is sent only while false
	 * and stop only while true.
	 */
	private boolean sdBackupIsRunning = false ;
	private boolean isLoop = true ;

	/**
	 * Cached address, refreshed in the constructor and in sendSDBackupBegin; status and stop
	 * requests reuse the last cached value.
	 */
	private String sendIp = "";
	private int sendPort = 0 ;

	public AcceptSdBackupStatusLoopHandler(
			ISDBackupStatusDelegate isdBackupStatusDelegate) {
		this.isdBackupStatusDelegate = isdBackupStatusDelegate;

		sendIp = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();

		sendPort = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
	}

	/**
	 * 发送sd卡备份开始方法
	 */
	public void sendSDBackupBegin() {
		LogWD.writeMsg(this, 32768, "sendSDBackupBegin() sdBackupIsRunning: "+sdBackupIsRunning);
		// Skipping the send while a backup is reported running prevents a second start request.
		if (!sdBackupIsRunning) {
			sendIp = RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();

			sendPort = RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean().getPort();

			SetSDBackupParam setSDBackupParam = new SetSDBackupParam(sendIp, sendPort);
			DeviceCommunicateJniLibInstance.getInstance()
			.sendTaskSendcommand(this,
					632, getCmdId(),
					setSDBackupParam);
		}
	}

	/**
	 * 发送备份状态刷新
	 */

	public void sendSDBackupProcess(boolean isLoop) {
		// Stored before sending so the reply handler knows whether to schedule the next poll.
		this.isLoop = isLoop ;
		LogWD.writeMsg(this, 32768, "sendSDBackupProcess()");

		SetSDBackupParam setSDBackupParam = new SetSDBackupParam(sendIp, sendPort);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(
				this, 634, getCmdId(),
				setSDBackupParam);
	}

	/**
	 * 发送sd卡备份停止方法
	 */
	public void sendSDBackupStop() {
		LogWD.writeMsg(this, 32768, "sendSDBackupStop()");
		if(sdBackupIsRunning){
			SetSDBackupParam setSDBackupParam = new SetSDBackupParam(sendIp, sendPort);
			DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
					633, getCmdId(), setSDBackupParam);
		}
	}

	/**
	 * id +1
	 */
	private int getCmdId() {
		return cmdId++;
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		SDBackupInfo sdBackupInfo = null;
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch (successTypeID) {
		case 632:
			LogWD.writeMsg(this, 32768, "sendSDBackup successful");
			isdBackupStatusDelegate.sdBackupBeginSuccessful();
			break;
		case 633:
			LogWD.writeMsg(this, 32768, "sendSDSTop successful");
			isdBackupStatusDelegate.sdBackupStopSuccessful();
			break;
		case 634:
			// The cast assumes a 634 reply carries an SDBackupInfo.
			sdBackupInfo = (SDBackupInfo) taskreceive.getReceiveData();

			acceptProcessHandler(sdBackupInfo);

			// SystemClock.sleep blocks the thread that delivered this callback for 2000 ms before
			// the next query is sent.
			if (isLoop) {
				SystemClock.sleep(2000);
				sendSDBackupProcess(isLoop);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		long errCode = taskreceive.getErrorinfo().getErrCode();
		// The first argument of sdBackupError tells which request failed: 0 begin, 1 status poll,
		// 2 stop; acceptProcessHandler uses 3 for states reported by the device.
		switch (successTypeID) {
		case 632:
			LogWD.writeMsg(this, 32768, "sendSDBackup error");
			isdBackupStatusDelegate.sdBackupError(
					0, (int) errCode);
			break;
		case 633:
			LogWD.writeMsg(this, 32768, "sendSDSTOP process error");
			isdBackupStatusDelegate.sdBackupError(
					2, (int) errCode);
			break;
		case 634:
			LogWD.writeMsg(this, 32768, "sendSDBackup process error");
			isdBackupStatusDelegate.sdBackupError(
					1, (int) errCode);
			// Polling continues after a failed status query, so one error reply does not end the
			// loop.
			if (isLoop) {
				SystemClock.sleep(2000);
				sendSDBackupProcess(isLoop);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

	}

	private void acceptProcessHandler(SDBackupInfo sdBackupInfo) {
		/**
		 * 根据设备返回的备份状态更新运行标志并回调
		 */

		int status = sdBackupInfo.status;

		// Statuses 0, 3 and 4 all mean no backup is running; the delegate hears about it only on
		// the change from running, so repeated polls do not repeat the callback.
		if(status == 0 || status ==3 || status==4){
			// -----------------未备份------------------------------------------
			LogWD.writeMsg(this, 32768, "未备份");

			if (sdBackupIsRunning) {
				sdBackupIsRunning = false ;
				isdBackupStatusDelegate.sdBackupIsRuning(false);

				// Status 4 seen while running is logged as completion and reported through
				// sdBackupError with category 3 and the status as code, i.e. sdBackupError(3, 4).
				if(status ==4){
					LogWD.writeMsg(this, 32768, "备份完成");
					isdBackupStatusDelegate.sdBackupError(3, (int) status);
				}
			}

		}else if(status == 1){
			// -----------------正在计算------------------------------------------
			LogWD.writeMsg(this, 32768, "正在计算备份文件大小");
			// Status 1 (backup size being calculated) also counts as not running.
			if (sdBackupIsRunning) {
				sdBackupIsRunning = false ;
				isdBackupStatusDelegate.sdBackupIsRuning(false);
			}

		}else if(status == 2){
			// -----------------正在备份----------------------------------------
			LogWD.writeMsg(this, 32768, "正在备份");

			if (!sdBackupIsRunning) {
				sdBackupIsRunning = true ;
				isdBackupStatusDelegate.sdBackupIsRuning(true);
			}

			// Progress is forwarded on every poll with status 2, not only on the change to
			// running.
			isdBackupStatusDelegate.sdBackupProcess(sdBackupInfo);
		}else if(status == 6 || status == 8 || status == 9 || status == 10 || status == 11 || status == 12){
			// -----------------备份出错----------------------------------------
			LogWD.writeMsg(this, 32768, "备份出错");

			// These error statuses are reported as sdBackupError(3, status) on each poll without
			// touching the running flag; a status not listed in any branch, such as 5 or 7,
			// produces no callback.
			isdBackupStatusDelegate.sdBackupError(
					3, (int) status);
		}
	}

	public boolean isSdBackupIsRunning() {
		return sdBackupIsRunning;
	}

	public void setSdBackupIsRunning(boolean sdBackupIsRunning) {
		this.sdBackupIsRunning = sdBackupIsRunning;
	}
	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}
}
