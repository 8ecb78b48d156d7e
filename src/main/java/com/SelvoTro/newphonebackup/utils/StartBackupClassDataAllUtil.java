/*
 * Uploads a list strictly one file at a time. uploadNext sends one request, and each success,
 * error or exception callback advances mIndex and calls uploadNext again until the list ends or
 * cancel is set. A success also stores a record in PhoneBackupSqlManager under DataSourceManager's
 * device serial and path key. finishBackup clears isRunning and posts the result dialog to the
 * main thread unless isShowresult was set meanwhile. The singleton holds all state between
 * callbacks, and only one backup runs at a time.
 */
package com.SelvoTro.newphonebackup.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.dialog.ResultPointDialog;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

/**
 * Uploads chosen phone photos one after another into a device folder, records each uploaded file,
 * reports progress (MSG_PROGRESS, arg1 done, arg2 total) and ends with the result dialog.
 */
public class StartBackupClassDataAllUtil implements IRecallHandle {
	public static final int MSG_PROGRESS = 30;
	private static StartBackupClassDataAllUtil sInstance;

	/**
	 * Bound to the main looper so the dialog can be shown from a callback thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private Context mContext;
	private Handler mProgressHandler;
	private List<FileNode> mFiles = new ArrayList<FileNode>();
	private String mDeviceDir;
	/**
	 * mIndex is the file in flight, and mSuccNum plus mErrNum always equals mIndex, because each
	 * callback increments one count and mIndex together.
	 */
	private int mIndex, mSuccNum, mErrNum;
	private boolean isRunning = false;
	private boolean isCancel = false;
	/** True once the result of the last backup was shown (ResultPointDialog sets it). */
	private boolean isShowresult = true;

	public static synchronized StartBackupClassDataAllUtil getInstance() {
		if (sInstance == null) {
			sInstance = new StartBackupClassDataAllUtil();
		}
		return sInstance;
	}

	public boolean isShowresult() {
		return isShowresult;
	}

	public void setShowresult(boolean showresult) {
		isShowresult = showresult;
	}

	public boolean isRunning() {
		return isRunning;
	}

	/** progressHandler may be null. A call while a backup runs is ignored. */
	public synchronized void startBackup(Context context, List<FileNode> files, String deviceDir, Handler progressHandler) {
		if (isRunning) {
			return;
		}
		mContext = context;
		// Copied, so changes to the caller's list do not move indices during a backup.
		mFiles = new ArrayList<FileNode>(files);
		mDeviceDir = deviceDir;
		mProgressHandler = progressHandler;
		mIndex = mSuccNum = mErrNum = 0;
		isRunning = true;
		isCancel = false;
		// Cleared so that this backup's result dialog will show.
		isShowresult = false;
		uploadNext();
	}

	/** The file being uploaded still finishes; no further one starts. */
	public void cancelBackup() {
		isCancel = true;
	}

	private void uploadNext() {
		if (mProgressHandler != null) {
			// Sent before each upload and once more at the end, so three files give (0,3), (1,3),
			// (2,3) and (3,3), and an empty list sends only (0,0) and ends.
			mProgressHandler.obtainMessage(MSG_PROGRESS, mIndex, mFiles.size()).sendToTarget();
		}
		// Cancel is only checked between files.
		if (isCancel || mIndex >= mFiles.size()) {
			finishBackup();
			return;
		}
		FileNode fileNode = mFiles.get(mIndex);
		UploadFile uploadFile = new UploadFile(fileNode.getFilePath(),
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		uploadFile.setFileName(fileNode.getFileName());
		// The device folder is URL-encoded, while the local path is sent as it is.
		uploadFile.setSavePath(UtilTools.getURLCodeInfoFromUTF8(mDeviceDir));
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2112, 0, uploadFile);
	}

	private void finishBackup() {
		// Cleared first, so a new startBackup is accepted from here on.
		isRunning = false;
		LogWD.writeMsg(this, 32768, "finishBackup() succ = " + mSuccNum + " err = " + mErrNum);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Skipped when something set isShowresult to true before the posted task ran.
				if (!isShowresult) {
					new ResultPointDialog(mContext, R.style.wdDialog, mSuccNum, mErrNum, isCancel).show();
				}
			}
		});
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// The local path of the file at mIndex, the one just uploaded, is recorded;
		// DataSourceManager reads these records to leave that file out of the next backup.
		PhoneBackupSqlManager.getInstance().addBackupRecord(DataSourceManager.getDeviceSN(),
				DataSourceManager.getBackupPathKey(), mFiles.get(mIndex).getFilePath());
		mSuccNum++;
		// mIndex is advanced only after the record is written, because the record reads it.
		mIndex++;
		uploadNext();
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		// Failures get no record, so the next backup offers them again.
		mErrNum++;
		mIndex++;
		uploadNext();
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		recallHandleError(tasksend, taskreceive);
	}
}
