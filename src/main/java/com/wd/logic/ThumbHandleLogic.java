/*
 * Runs at most one worker thread, which walks the current batch's rows that still need a
 * thumbnail, downloads each missing file and posts the finish code per row. addThumbHandle swaps
 * in a new batch under the lock, and the worker picks it up on its next pass. loadThumbImage
 * starts a worker only when mCommandBeginFlag is clear; the worker clears it under the same lock
 * when no work is left, so a later call starts a new worker.
 */
package com.wd.logic;

import android.content.Context;
import android.os.Handler;

import com.wd.app.AppInitGlobal;
import com.wd.bean.FileinfoBean;
import com.wd.bean.ThumbHandle;
import com.wd.cancelsendtask.CancelSendTask;
import com.wd.common.UtilTools;
import com.wd.dao.HttpClientDao;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Device twin of LocalThumbHandleLogic: fetches the device's thumbnails (.Thumbs/<name>.jpg beside
 * each picture, over the device's HTTP side) of one ThumbHandle at a time into /sdcard/WDisk/tmp and
 * tells the screen (2008 in the browser, mode 1; 3008 in the music picker, mode 2).
 */
public class ThumbHandleLogic {
	private final Handler mHandler;
	private final int mFinishMsg;
	private final Lock lock = new ReentrantLock();
	private final CancelSendTask mCancelSendTask = new CancelSendTask();
	private ThumbHandle mThumbHandle = null;
	private boolean mCommandBeginFlag = false;

	public ThumbHandleLogic(Handler handler, Context context, int mode) {
		mHandler = handler;
		// Any mode other than 2 gives 2008.
		mFinishMsg = mode == 2 ? 3008 : 2008;
	}

	public CancelSendTask getmCancelSendTask() {
		return mCancelSendTask;
	}

	public ThumbHandle getCurOptThumbHandleObject() {
		return mThumbHandle;
	}

	public void addThumbHandle(ThumbHandle thumbHandle) {
		lock.lock();
		mThumbHandle = thumbHandle;
		lock.unlock();
	}

	public void loadThumbImage() {
		lock.lock();
		if (!mCommandBeginFlag) {
			mCommandBeginFlag = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadThumbs();
				}
			}).start();
		}
		lock.unlock();
	}

	private void loadThumbs() {
		FileinfoBean fib;
		ThumbHandle th;
		while (true) {
			lock.lock();
			// Ends when there is no batch or no row still flagged as needed.
			if ((th = mThumbHandle) == null || (fib = nextNeeded(th)) == null) {
				mCommandBeginFlag = false;
				lock.unlock();
				return;
			}
			// The lock is released for the network work, so addThumbHandle is not held up by a
			// download.
			lock.unlock();
			String devPath = fib.getmFPath();
			if (!devPath.startsWith("http")) {
				devPath = "http://" + AppInitGlobal.login_registerinfo.getIP() + devPath;
			}
			int idx = devPath.lastIndexOf('/');
			String thumbUrl = devPath.substring(0, idx) + "/.Thumbs" + devPath.substring(idx) + ".jpg";
			String savePath = UtilTools.getTmpDir() + th.getIntoPath() + "/" + fib.getmFName() + ".png";
			File save = new File(savePath);
			// Downloads only when no file exists yet and the row's type is "3"; other rows are
			// still marked done with whatever file exists.
			if (!save.isFile() && "3".equals(fib.getmFType())) {
				save.getParentFile().mkdirs();
				HttpClientDao hcdao = new HttpClientDao();
				InputStream in = hcdao.getHttpEntity(thumbUrl, false);
				if (in != null) {
					hcdao.downloadFile(in, savePath);
				}
				hcdao.httpShutdown();
			}
			lock.lock();
			// a result of an older batch is dropped; its file stays needed for a newer batch that
			// holds it too
			if (th == mThumbHandle) {
				fib.setmIsNeed(false);
				// A missing or empty file (length 0) leaves the thumbnail path empty.
				fib.setmFThumbPath(save.length() > 0 ? savePath : "");
				mHandler.sendEmptyMessage(mFinishMsg);
			}
			lock.unlock();
		}
	}

	private static FileinfoBean nextNeeded(ThumbHandle th) {
		for (FileinfoBean fib : th.getThumbHandleFileList()) {
			if (fib.ismIsNeed()) {
				return fib;
			}
		}
		return null;
	}
}
