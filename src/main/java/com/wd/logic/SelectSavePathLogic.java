/*
 * Issues list and make-folder requests for the save-path window and turns each reply into edits of
 * the window's lists plus handler codes. queryRootList and queryList go through DeviceJNIDaoImpl
 * with this object as the reply target, while createFolder builds its own TaskSend and registers
 * it in the pending list before sending. RecallHandleTaskReceiveInfo gets every reply: it ignores
 * progress, removes the pending record, keeps the error info, and for a full folder page asks for
 * the next page before finishing.
 */
package com.wd.logic;

import android.os.Handler;

import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.bean.FileinfoBean;
import com.wd.common.UtilTools;
import com.wd.dao.DeviceJNIDaoImpl;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MakeFolder;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import java.util.List;

/**
 * The device side of SelectSavePathWin: lists the shares (410) and the folders of a device folder
 * (2102, page by page) into the window's list, and makes folders (2115). The window's handler gets
 * 0 (list changed), 7 (done), 6 (add the phone's root, when the browser shows the device), and
 * after a new folder 4/8/5 (made: go into it) or 3 (failed: show getRecErrorInfo).
 */
public class SelectSavePathLogic {
	/**
	 * The window's own list, filled in place; the window reads it after code 0.
	 */
	private final List<FileinfoBean> mShowList;
	/**
	 * Share root paths from the last 410 reply, in the same order as their rows.
	 */
	private final List<String> mShareRoots;
	private final Handler mHandler;
	private final boolean mIsDevice;
	private boolean mFolderMap;
	private RecErrorInfo mRecErrorInfo;
	/**
	 * Folder and page of the listing in progress; every later page reuses mQueryPath.
	 */
	private String mQueryPath;
	private int mPage;

	public SelectSavePathLogic(List<FileinfoBean> showList, List<String> shareRoots, Handler handler, boolean isDevice) {
		mShowList = showList;
		mShareRoots = shareRoots;
		mHandler = handler;
		mIsDevice = isDevice;
	}

	public void queryRootList() {
		DeviceJNIDaoImpl.queryRootFileList(this);
	}

	public void queryList(String path) {
		mQueryPath = path;
		// A new folder restarts at page 1, so its first reply clears the list.
		mPage = 1;
		DeviceJNIDaoImpl.queryFileList(path, this, mPage);
	}

	public void createFolder(String path) {
		TaskSend ts = new TaskSend();
		ts.setID(AppInitGlobal.login_registerinfo.getID());
		ts.setTaskSendInfo(new TaskSendInfo(2115, 1, new MakeFolder(path, AppInitGlobal.login_registerinfo.getIP(), 80), 30L));
		ts.setTaskRecallHandle(this);
		App.mSaveTaskSendList.addTaskSend(ts);
		AppInitGlobal.DevCommInter.SendCommandToDevice(ts);
	}

	/** Adds the phone's root row, named (and with the path) label. */
	public void getTotaldir(String label) {
		FileinfoBean fb = new FileinfoBean();
		fb.setmFName(label);
		// Name and path are both label, type "0" marks a folder and the root flag marks it as top
		// level; unlike folder(), no device flag is set.
		fb.setmFPath(label);
		fb.setmFType("0");
		fb.setRootDir(true);
		mShowList.add(fb);
		mHandler.sendEmptyMessage(0);
	}

	public RecErrorInfo getRecErrorInfo() {
		return mRecErrorInfo;
	}

	public void setFolderMap(boolean folderMap) {
		mFolderMap = folderMap;
	}

	public boolean isFolderMap() {
		return mFolderMap;
	}

	public void RecallHandleTaskReceiveInfo(TaskSend tasksend, TaskReceive taskreceive) {
		if (taskreceive.getRecallType() == 2) {
			return;
		}
		App.mSaveTaskSendList.DeleteTaskSendRecode(tasksend);
		int type = tasksend.getTaskSendInfo().getTaskTypeID();
		boolean ok = taskreceive.getRecallType() == 1;
		// Stored on every final reply, success or not, so getRecErrorInfo reflects the latest one.
		mRecErrorInfo = taskreceive.getErrorinfo();
		if (type == 2115) {
			if (ok) {
				// 4, 8 and 5 are posted in that order.
				mHandler.sendEmptyMessage(4);
				mHandler.sendEmptyMessage(8);
				mHandler.sendEmptyMessage(5);
			} else {
				mHandler.sendEmptyMessage(3);
			}
			return;
		}
		// A failed 410 or 2102, or any other type, falls through and only posts 0 and 7 with the
		// list unchanged.
		if (ok && type == 410) {
			mShowList.clear();
			mShareRoots.clear();
			for (AclPathInfo acl : ((AclDirList) taskreceive.getReceiveData()).getListAclInfo()) {
				mShowList.add(folder(UtilTools.getInfoUTF8toStr(acl.getName()), acl.getPath(), true));
				mShareRoots.add(acl.getPath());
			}
			if (mIsDevice) {
				mHandler.sendEmptyMessage(6);
			}
		} else if (ok && type == 2102) {
			// Only the first page clears the list; later pages append.
			if (mPage == 1) {
				mShowList.clear();
			}
			ReceiveWebdavProfindFileList list = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
			for (ReceiveWebdavProfindFileInfo rf : list.getListFolderInfo()) {
				// Only folders become rows, and the .Thumbs folder is hidden.
				if (!rf.getFileName().equals(".Thumbs")) {
					mShowList.add(folder(UtilTools.getInfoUTF8toStr(rf.getFileName()), rf.getFilePath(), false));
				}
			}
			// A page counts as full when folders plus app entries reach PAGE_SIZE, e.g. 150
			// folders and 50 app entries on a 200-entry page; then the next page is requested and
			// 7 waits for a shorter page, so an exact multiple ends with one empty page.
			if (list.getListFolderInfo().size() + list.getListAppInfo().size() >= DeviceJNIDaoImpl.PAGE_SIZE) {
				DeviceJNIDaoImpl.queryFileList(mQueryPath, this, ++mPage);
				mHandler.sendEmptyMessage(0);
				return;
			}
		}
		mHandler.sendEmptyMessage(0);
		mHandler.sendEmptyMessage(7);
	}

	private static FileinfoBean folder(String name, String path, boolean root) {
		FileinfoBean fb = new FileinfoBean();
		fb.setmFName(name);
		fb.setmFPath(path);
		fb.setmFType("0");
		// Every row built here is a device folder (type "0").
		fb.setmIsDevice(true);
		fb.setRootDir(root);
		return fb;
	}
}
