/*
 * Watches the storage disks on the device. getDiskInfo starts an endless background loop that,
 * every 5 seconds and only when AppVendor.isSDDisk() holds, sends a 606 disk-info request. The
 * reply returns through RecallHandleTaskReceiveInfo, and mainHandle compares it with
 * AppInitGlobal.diskInfoSaveList and stores the result as diskState. States 3 and 2 post messages
 * to the handler. When the active browser is a DeviceHandleLogicImpl, its browse_path decides
 * whether a reload message (2019) follows as well.
 */
package com.wd.logic;

import android.os.Handler;

import com.wd.activities.MainBrowerActivity;
import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.app.AppVendor;
import com.wd.bean.DiskInfoSaveList;
import com.wd.dao.DeviceJNIDaoImpl;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.IOException;

public class DiskInfoHandleLogic {
	/**
	 * Stays null with the no-argument constructor, and then mainHandle posts nothing.
	 */
	private Handler mHandler = null;

	/**
	 * Last result of compareDiskinfoList; it stays 0 until a reply arrives.
	 */
	private int diskState = 0;

	public DiskInfoHandleLogic() {

	}

	public DiskInfoHandleLogic(Handler handler) {
		mHandler = handler;
	}

	public void getDiskInfoLogic() {
		DeviceJNIDaoImpl.sendGetDiskInfo(this);
	}

	public void RecallHandleTaskReceiveInfo(TaskSend tasksend,
			TaskReceive taskreceive) throws IOException {
		if (taskreceive.getRecallType() == 1) {
			recallHandleSuccess(tasksend, taskreceive);
		} else if (taskreceive.getRecallType() == 3) {
			recallHandleError(tasksend, taskreceive);
		} else if (taskreceive.getRecallType() == 4) {
			recallHandleException(tasksend, taskreceive);
		} else if (taskreceive.getRecallType() == 2) {
			recallHandleProcess(tasksend, taskreceive);
		}
		// Progress replies (type 2) keep the send record; every other type removes it.
		if (taskreceive.getRecallType() != 2) {
			App.mSaveTaskSendList.DeleteTaskSendRecode(tasksend);
		}
	}

	private void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 606) {
			DiskInfoList diskInfoList = (DiskInfoList) taskreceive
					.getReceiveData();
			mainHandle(diskInfoList);
		} else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2102) {

		}
	}

	private void mainHandle(DiskInfoList diskInfoList) {
		// 对比获取的设备列表与上一次的设备列表是否一样
		int state = AppInitGlobal.diskInfoSaveList
				.compareDiskinfoList(diskInfoList.getmListDiskInfo());
		setDiskState(state);
		// 判断是否为增删以及设备状态
		if (state != 0) {
			// State 3 posts 2028 and, when browsing outside the first disk's folder, also 2030 and
			// 2019. State 2 posts 2029, plus 2019 only at the root. State 1 posts nothing.
			if (state == 3
					|| state == 2
					|| state == 1) {
				if (state == 3) {
					if (mHandler != null) {// 设备断开连接
						mHandler.sendEmptyMessage(2028);
						if (MainBrowerActivity.mCurrHandleLogic instanceof DeviceHandleLogicImpl) {
							if (isOutSameIntoPath()) {// 此时处于外部文件夹的浏览
								mHandler.sendEmptyMessage(2030);
								mHandler.sendEmptyMessage(2019);
							}
						}
					}
				} else if (state == 2) {
					if (mHandler != null) {// 设备断开重新连接
						mHandler.sendEmptyMessage(2029);

						if (MainBrowerActivity.mCurrHandleLogic instanceof DeviceHandleLogicImpl) {
							if (isInsertRootPath()) {// 此时处于根路径的浏览
								mHandler.sendEmptyMessage(2019);
							}
						}
					}
				} else if (state == 1) {
				}
			}
		}
	}

	private void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 410
				|| tasksend.getTaskSendInfo().getTaskTypeID() == 2102) {

		} else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2114) {

		}
	}

	private void recallHandleException(TaskSend tasksend,
			TaskReceive taskreceive) {
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 410
				|| tasksend.getTaskSendInfo().getTaskTypeID() == 2102) {

		} else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2114) {

		}
	}

	private void recallHandleProcess(TaskSend tasksend,
			TaskReceive taskreceive) {

	}

	@SuppressWarnings("static-access")
	private boolean isOutSameIntoPath() {
		String curIntoPath = MainBrowerActivity.mCurrHandleLogic
				.getBrowse_path().toString();
		String itemName = "";
		boolean isOutSameIntoPath = false;

		if (AppInitGlobal.diskInfoSaveList.getDiskinfoList().size() == 0) {
			isOutSameIntoPath = true;
			return isOutSameIntoPath;
		} else {
			itemName = AppInitGlobal.diskInfoSaveList.getDiskinfoList().get(0)
					.getNicky();
		}
		int pos = curIntoPath.indexOf(itemName);
		if (pos > 0) {
			isOutSameIntoPath = false;
		} else {
			isOutSameIntoPath = true;
		}
		if (MainBrowerActivity.mCurrHandleLogic.getBrowse_path().toString().equals("")) {
			isOutSameIntoPath = true;
		}
		return isOutSameIntoPath;
	}

	/**
	 * True only at the device root, where browse_path is empty.
	 */
	public boolean isInsertRootPath() {
		return (MainBrowerActivity.mCurrHandleLogic.getBrowse_path().toString()
				.equals(""));
	}

	// polls the disk info every 5 seconds
	public void getDiskInfo() {
		Thread getDiskInfoThread = new Thread(new Runnable() {
			// Counts loop passes, used only in the log line.
			int i = 0;

			@Override
			public void run() {
				while (true) {
					i++;
					try {
						System.out.println("QueryDiskStart + " + i);
						// Sets the global start flag on the first pass. The loop never exits, and
						// an interrupt only prints the trace before the next pass.
						if (!AppInitGlobal.QueryDiskStart) {
							AppInitGlobal.QueryDiskStart = true;
						}
						Thread.sleep(5000);
						if (AppVendor.isSDDisk()) {
							getDiskInfoLogic();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		getDiskInfoThread.start();
	}

	public int getDiskState() {
		return diskState;
	}

	public void setDiskState(int diskState) {
		this.diskState = diskState;
	}
}
