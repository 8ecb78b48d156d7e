/*
 * A main-thread runnable asks the device every five seconds for its disk list (606) and SD backup
 * state (634) through DeviceCommunicateJniLibInstance. Replies come back to the IRecallHandle
 * methods, which route them by task type to diskListHandler or sdBackupStatusHandler. The disk
 * handler keeps the last SD-card presence so that only changes are broadcast. The backup handler
 * uses that presence to decide the status given to the delegate.
 */
package com.SelvoTro.backupsdcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDiskInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.SetSDBackupParam;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * SD-card plug monitor of the Wi-Fi disk: while the device is online it polls the disk list (606)
 * and the SD-card backup status (634). An SD card that comes or goes is broadcast as
 * "DiskPlugAction" with extra "DiskPlugKey" ("1" removed, "0" inserted); the SD-card backup state goes
 * to the delegate (0 no SD card, 1 running, 2 SD card ready).
 */
public class DiskPlugMountInstance implements IRecallHandle {
	private static final long POLL_DELAY = 5000;
	private static DiskPlugMountInstance mInstance = null;

	/**
	 * Bound to the main looper, so each poll and its rescheduling run on one thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ISBrandDskMonitoStatusDelegate mDelegate = null;
	/**
	 * Boxed so that null can mean no disk list yet; the first list only records the value and
	 * sends no broadcast.
	 */
	private Boolean isLastHaveSDCard = null; // unknown until the first disk list
	private int mLastDiskSize = 0;

	public static synchronized DiskPlugMountInstance getInstance() {
		if (mInstance == null) {
			mInstance = new DiskPlugMountInstance();
		}
		return mInstance;
	}

	/** (Re)starts polling for the device that came online. It stops when the device goes offline. */
	public void initDiskMountThread(ISBrandDskMonitoStatusDelegate delegate) {
		mDelegate = delegate;
		// Removing the pending poll first keeps a repeated call from running two poll loops.
		mHandler.removeCallbacks(mPollRunnable);
		// Reset so that a card already in the new device is not reported as an insertion.
		isLastHaveSDCard = null;
		mHandler.post(mPollRunnable);
	}

	/** Number of disks in the last disk list. */
	public int getLastDiskSize() {
		return mLastDiskSize;
	}

	private final Runnable mPollRunnable = new Runnable() {
		@Override
		public void run() {
			// When the device is not online, returning here skips postDelayed, so the loop stops
			// until initDiskMountThread starts it again.
			if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
				return;
			}
			DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
			DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(DiskPlugMountInstance.this, 606, 1,
					new GetDiskInfo(device.getDeviceIP()));
			DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(DiskPlugMountInstance.this, 634, 1,
					new SetSDBackupParam(device.getDeviceIP(), device.getPort()));
			// The next poll is scheduled without waiting for either reply.
			mHandler.postDelayed(this, POLL_DELAY);
		}
	};

	private void diskListHandler(DiskInfoList diskInfoList) {
		boolean isHaveSDCard = false;
		for (DiskInfo diskInfo : diskInfoList.getmListDiskInfo()) {
			// Any disk whose second nickname equals "sdcard", ignoring case, counts as the SD
			// card.
			if ("sdcard".equalsIgnoreCase(diskInfo.getNickySecond())) {
				isHaveSDCard = true;
			}
		}
		mLastDiskSize = diskInfoList.getmListDiskInfo().size();
		// For example, previous true and now false broadcasts DiskPlugKey "1"; a previous null
		// only records the new value.
		if ((isLastHaveSDCard != null) && (isLastHaveSDCard != isHaveSDCard)) {
			LogWD.writeMsg(this, 2, "diskListHandler() SD card " + (isHaveSDCard ? "inserted" : "removed"));
			Intent intent = new Intent("DiskPlugAction");
			intent.putExtra("DiskPlugKey", isHaveSDCard ? "0" : "1");
			WDApplication.getInstance().sendBroadcast(intent);
		}
		isLastHaveSDCard = isHaveSDCard;
	}

	/**
	 * For the home page's SD-backup item: 0 no SD card (no item), 1 backup running (device status
	 * 1 counting / 2 copying), 2 SD card present and no backup running.
	 */
	private void sdBackupStatusHandler(SDBackupInfo sdBackupInfo) {
		final int status;
		// Based on the latest disk list: before any list, or with no card, the status is 0
		// whatever the device reports.
		if (!Boolean.TRUE.equals(isLastHaveSDCard)) {
			status = 0;
		} else if ((sdBackupInfo.status == 1) || (sdBackupInfo.status == 2)) {
			status = 1;
		} else {
			status = 2;
		}
		// Delivered on the main thread. mDelegate is read when the runnable runs, so a delegate
		// set in between receives it.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDelegate != null) {
					mDelegate.sdBackupStatus(status);
				}
			}
		});
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		Object data = taskreceive.getReceiveData();
		// Both the task ID and the data type must match; any other reply is ignored.
		if ((tasksend.getTaskSendInfo().getTaskTypeID() == 606) && (data instanceof DiskInfoList)) {
			diskListHandler((DiskInfoList) data);
		} else if ((tasksend.getTaskSendInfo().getTaskTypeID() == 634) && (data instanceof SDBackupInfo)) {
			sdBackupStatusHandler((SDBackupInfo) data);
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		LogWD.writeMsg(this, 2, "recallHandleError() task = " + tasksend.getTaskSendInfo().getTaskTypeID());
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions are logged the same way as errors, and polling goes on by its own schedule.
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}
}
