/*
 * Sends home-page and settings commands for the registered device and keeps each reply in a field,
 * picked by the task type in recallHandleSuccess. Every reply, stored or not, is then forwarded as
 * a Message to mRecallHandle on the main looper, with what set to the task type and arg1 1 for
 * success or 0 for failure. Errors keep the last code and message until the next error overwrites
 * them. Typical use: call a send method, wait for successRecall with the same id, then read the
 * matching getter.
 */
package valsadex.BasicHandleRelated.setting.handle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.wd.jnibean.receivestruct.receivesystemstruct.SerialInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.LedStatus;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserLock;
import com.wd.jnibean.sendstruct.sendsecuritystruct.SetUserLock;
import com.wd.jnibean.sendstruct.sendstoragestruct.ChkDirRW;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDiskInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDiskPartInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.RemoveDisk;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetAutoUpdate;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetSerial;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetAutoUpdate;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetDevSetting;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetServerUpgrade;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetLedStatus;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * Device commands of the home page and the settings on the logged-in device. Each reply is kept
 * and reported on the main thread through WiFiCmdRecallHandle with the command id.
 */
public class WifiDeviceHandle implements IRecallHandle {
	/** Tells mRecallHandle of a reply on the main thread: what is the command id, arg1 1 on success. */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main thread, so the recall may touch views directly; arg2 is always 0 and
		// unused.
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				mRecallHandle.successRecall(msg.what);
			} else {
				mRecallHandle.errorRecall(msg.what);
			}
		}
	};
	/**
	 * final and set once, so each page needs its own handle to receive its results.
	 */
	private final WiFiCmdRecallHandle mRecallHandle;

	private DiskInfoList mDiskInfoList = null;
	private DiskPartInfoList mDiskPartInfoList = null;
	private LedStatus mLedStatus = null;
	private AutoUpdate mAutoUpdate = null;
	private AclDirList mAdlist = null;
	private UserLock mUserLock = null;
	private String mSN = "";
	/**
	 * Zero and an empty message mean either that no error info came with the last failure or that
	 * nothing has failed yet.
	 */
	private long mErrorCode = 0;
	private String mErrorInfo = "";

	public WifiDeviceHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	/**
	 * Looked up on every send, so the IP and port follow the currently registered device.
	 */
	private DeviceInfoBean device() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
	}

	/**
	 * Passes the task type and a second number (1 for most commands, 112 for 146) unchanged to the
	 * communication library.
	 */
	private void send(int taskType, int cmdId, Object sendStruct) {
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, taskType, cmdId, sendStruct);
	}

	// ---------------- home page ----------------

	public void sendGetDiskInfo() {
		send(606, 1, new GetDiskInfo(device().getDeviceIP()));
	}

	public DiskInfoList getDiskInfoList() {
		return mDiskInfoList;
	}

	public void sendAcceptPartInfo(String diskName) {
		send(605, 1, new GetDiskPartInfo(diskName, device().getDeviceIP()));
	}

	public DiskPartInfoList getDiskPartInfoList() {
		return mDiskPartInfoList;
	}

	/** Safe removal of a disk. */
	public void removeDevice(String diskName) {
		send(610, 1, new RemoveDisk(diskName, device().getDeviceIP()));
	}

	/** Disk read/write check; a damaged disk answers error 20106602. */
	public void getChkDirRW() {
		send(631, 1, new ChkDirRW(device().getDeviceIP()));
	}

	public void sendGetLedStatus() {
		send(2232, 1, new GetLedStatus(device().getDeviceIP()));
	}

	/** Internet LED: 1 means no Internet connection. */
	public int getLedStatus() {
		// Returns 0 until a 2232 reply arrives, so a caller cannot tell "not read yet" from a real
		// 0.
		return (mLedStatus != null) ? mLedStatus.getLedStatus() : 0;
	}

	public int getWifiLedStatus() {
		return (mLedStatus != null) ? mLedStatus.getWifiLedStatus() : 0;
	}

	// ---------------- firmware ----------------

	public void sendGetFWUpgradeVersion() {
		send(146, 112, new GetAutoUpdate(device().getDeviceIP()));
	}

	public AutoUpdate getAutoUpdate() {
		return mAutoUpdate;
	}

	public void sendSetFWUpgradeVersion() {
		send(147, 1, new SetAutoUpdate(device().getDeviceIP()));
	}

	/** Upgrades from a firmware file already uploaded to the device. */
	public void sendServerFWUpgradeCmd(String deviceFwPath) {
		send(196, 1, new SetServerUpgrade(deviceFwPath, device().getDeviceIP()));
	}

	/** Share roots of the logged-in user (410). */
	public void sendGetRootArray() {
		String user = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname();
		// Uses the logged-in user's name from the registration record; the result lands in
		// getAdlist.
		send(410, 1, new GetUserDirList(user, device().getDeviceIP(), device().getPort()));
	}

	public AclDirList getAdlist() {
		return mAdlist;
	}

	/** Lists a device path (2101); depth 0 only checks that the path exists. */
	public void getFileListWithDepth(String path, int depth) {
		PropFindFile propFindFile = new PropFindFile(path, device().getDeviceIP(), device().getPort());
		// Example: depth 0 asks only about the path itself; depth 1 would list its direct
		// children.
		propFindFile.setDepth(depth);
		send(2101, 1, propFindFile);
	}

	public void sendUploadCommand(String localPath, String fileName, String deviceDir) {
		UploadFile uploadFile = new UploadFile(localPath, device().getDeviceIP(), device().getPort());
		// The local file is sent as fileName into deviceDir on the device; the reply itself is not
		// stored, only reported by id.
		uploadFile.setFileName(fileName);
		uploadFile.setSavePath(deviceDir);
		send(2112, 1, uploadFile);
	}

	// ---------------- settings ----------------

	public void sendGetUserLock(String userName) {
		send(411, 1, new GetUserLock(userName, device().getDeviceIP()));
	}

	public void sendSetUserLock(String userName, boolean isLock) {
		send(412, 1, new SetUserLock(userName, isLock, device().getDeviceIP()));
	}

	public UserLock getUserLock() {
		return mUserLock;
	}

	public void sendGetSNCommand() {
		send(148, 1, new GetSerial(device().getDeviceIP()));
	}

	public String getSN() {
		return mSN;
	}

	public void sendRestartDevice() {
		// Sends the literal setting reboot as command 143; only the success or error callback
		// follows.
		send(143, 1, new SetDevSetting("reboot", device().getDeviceIP()));
	}

	// ---------------- replies ----------------

	public long getErrorCode() {
		return mErrorCode;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		final int taskType = tasksend.getTaskSendInfo().getTaskTypeID();
		Object data = taskreceive.getReceiveData();
		// Commands without a case here (610, 631, 147, 196, 2101, 2112, 143) store nothing; their
		// callers learn only success or failure.
		switch (taskType) {
		case 606:
			mDiskInfoList = (DiskInfoList) data;
			break;
		case 605:
			mDiskPartInfoList = (DiskPartInfoList) data;
			break;
		case 2232:
			mLedStatus = (LedStatus) data;
			break;
		case 146:
			mAutoUpdate = (AutoUpdate) data;
			break;
		case 410:
			mAdlist = (AclDirList) data;
			break;
		case 411:
		case 412:
			// 411 and 412 share one field; a reply that is not a UserLock keeps the previous lock
			// state.
			if (data instanceof UserLock) {
				mUserLock = (UserLock) data;
			}
			break;
		case 148:
			// A reply without SerialInfo resets the serial to empty rather than keeping an old
			// one.
			mSN = (data instanceof SerialInfo) ? ((SerialInfo) data).getSerial() : "";
			break;
		default:
			break;
		}
		// Posted after the field is stored, so successRecall can read the getter at once.
		mMainHandler.obtainMessage(taskType, 1, 0).sendToTarget();
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		final int taskType = tasksend.getTaskSendInfo().getTaskTypeID();
		// Code and message are taken together; a reply without error info resets both, so a stale
		// code from an earlier failure is never reported.
		if (taskreceive.getErrorinfo() != null) {
			mErrorCode = taskreceive.getErrorinfo().getErrCode();
			mErrorInfo = taskreceive.getErrorinfo().getEroorCodeString(WDApplication.getInstance());
		} else {
			mErrorCode = 0;
			mErrorInfo = "";
		}
		LogWD.writeMsg(this, 2, "recallHandleError() taskType = " + taskType + " errorCode = " + mErrorCode);
		switch (taskType) {
		// A failed version check clears mAutoUpdate, so getAutoUpdate returns null rather than the
		// previous result.
		case 146:
			mAutoUpdate = null;
			break;
		default:
			break;
		}
		mMainHandler.obtainMessage(taskType, 0, 0).sendToTarget();
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions are treated as plain errors and reported through errorRecall.
		recallHandleError(tasksend, taskreceive);
	}

	/**
	 * Progress reports are ignored; only the final result is forwarded.
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}
}
