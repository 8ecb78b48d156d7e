/*
 * Holds the picker's listing state and reacts to screen events by posting codes to the picker's
 * handler. A listing arrives in tempFileInfoList; refreshFileInfoList copies it into the shown
 * list and into the search base (tempFileList), appending when isSameDir is set and starting over
 * otherwise. Search filters from that base, and generateThume builds a batch from the scroll
 * window last stored by getNeedGenerateThumeItem. isQueryFinish and mCurrFib are static, so every
 * instance shares them.
 */
package com.wd.logic;

import android.content.Context;
import android.os.Handler;

import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.bean.DownUpBean;
import com.wd.bean.FileinfoBean;
import com.wd.bean.HandleThumbItem;
import com.wd.bean.PhoteMusicBean;
import com.wd.bean.ThumbHandle;
import com.wd.common.UtilTools;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The music picker's twin of MainHandleLogicImpl (base of PMSDevice/PMSLocalHandleLogicImpl): the
 * listed folder, edit mode and selection, thumbnails of the visible rows; it posts the picker's 30xx
 * codes and hands the ticked songs to the slideshow (App.mPhoteMusicSelectedList). It has no
 * isGetMore of its own: the device side keeps a private one.
 */
public class PMSMainHandleLogicImpl {
	/** Set while a folder listing is being shown; recordTime then posts the splash end (3027). */
	public static boolean isQueryFinish = false;
	/**
	 * The row last clicked, shared across instances and kept until the next click.
	 */
	public static FileinfoBean mCurrFib = null;

	/**
	 * The folder being shown; generateThume copies it into each batch and isHaveFileThisDir
	 * compares transfer records against it.
	 */
	public StringBuilder browse_path = new StringBuilder();
	/** Page of a device listing (200 entries each). */
	public int curpage = 1;
	public Lock lock = new ReentrantLock();
	/**
	 * Last scroll window reported by the list; generateThume reads it.
	 */
	public HandleThumbItem mHandleThumb = new HandleThumbItem();
	public ThumbHandle th;

	private final Handler mHandler;
	private final Context mContext;
	/**
	 * Rows on screen; search, delete and the completed-transfer merge change it.
	 */
	private final List<FileinfoBean> fileInfoList = new ArrayList<FileinfoBean>();
	/**
	 * Incoming listing, filled by callers through getTempFileInfoList before refreshFileInfoList.
	 */
	private final List<FileinfoBean> tempFileInfoList = new ArrayList<FileinfoBean>();
	/**
	 * Unfiltered rows of the current folder that search filters from, so searching "" restores
	 * every row.
	 */
	private final List<FileinfoBean> tempFileList = new ArrayList<FileinfoBean>();
	/**
	 * Paths removed on the device, filled by callers through getDeleteFileList before
	 * delrecallHandle.
	 */
	private final List<String> deleteFileList = new ArrayList<String>();
	private final List<DownUpBean> dubList = new ArrayList<DownUpBean>();
	/**
	 * Starts with code 0, so showErrorInfo shows nothing until seteInfo supplies another.
	 */
	private RecErrorInfo eInfo = new RecErrorInfo();
	private boolean isFromBootIn, isEditMode, isAlreadyIntoDir, isThumbFrist, isSameDir, isReturn,
			isIntoingDir, isIntoDevice, isDeviceShowMore;
	private int currSelPosition = 0;

	public PMSMainHandleLogicImpl(Handler handler, Context context) {
		mHandler = handler;
		mContext = context;
	}

	public void handlerSendEmptyMessage(int messageId) {
		mHandler.sendEmptyMessage(messageId);
	}

	public Context getContext() {
		return mContext;
	}

	public List<FileinfoBean> getFileInfoList() {
		return fileInfoList;
	}

	public List<FileinfoBean> getTempFileInfoList() {
		return tempFileInfoList;
	}

	public List<String> getDeleteFileList() {
		return deleteFileList;
	}

	/** Takes the new listing (tempFileInfoList) into the shown list; a next page is added to it. */
	public synchronized void refreshFileInfoList() {
		// A further page of the same folder keeps the earlier rows; any other listing replaces
		// both lists.
		if (!isSameDir) {
			fileInfoList.clear();
			tempFileList.clear();
		}
		// Clearing the flag makes a running recordTime stop waiting and post nothing.
		isQueryFinish = false;
		for (FileinfoBean fib : tempFileInfoList) {
			// New rows follow the current edit mode.
			if (isEditMode) {
				fib.setmFEdit(true);
			}
			fileInfoList.add(fib);
			tempFileList.add(fib);
		}
		// Arms the thumbnail trigger, so the next scroll report posts 3009 once.
		setThumbFrist(true);
	}

	public void onBtnEditClick(boolean isEdit, boolean flagRe) {
		isEditMode = isEdit;
		for (FileinfoBean fib : fileInfoList) {
			fib.setmFEdit(isEdit);
			// Entering or leaving edit mode clears every tick.
			fib.setmFSelect(false);
		}
		// With flagRe false the caller skips the 3003 refresh.
		if (flagRe) {
			handlerSendEmptyMessage(3003);
		}
	}

	/** Shows the entries whose name holds searchStr (any case); "" shows all. */
	public void onBtnSearchClick(String searchStr) {
		fileInfoList.clear();
		for (FileinfoBean fib : tempFileList) {
			// Both sides are lowercased: searching "ab" matches "xABy.mp3".
			if (fib.getmFName().toLowerCase().contains(searchStr.toLowerCase())) {
				fileInfoList.add(fib);
			}
		}
		handlerSendEmptyMessage(3003);
	}

	public void onItemClick(FileinfoBean fib) {
		mCurrFib = fib;
	}

	public void onBtnBackClick() {
		// After going back, the next listing replaces the rows instead of appending.
		setSameDir(false);
	}

	public void onBtnDeleteClick() {
	}

	public void queryRootFileList() {
		setSameDir(false);
		// isFromBootIn stays true until queryFileList clears it.
		isFromBootIn = true;
	}

	public void queryFileList() {
		isFromBootIn = false;
	}

	public void downorupload() {
	}

	/** The ticked files (not folders) as transfer tasks of kind flag. */
	public void downoruploadAdd(int flag) {
		dubList.clear();
		for (FileinfoBean fib : fileInfoList) {
			// Type "0" marks folders (getTotaldir and folder() in SelectSavePathLogic build folder
			// rows the same way), so only files become tasks.
			if (fib.ismFSelect() && !fib.getmFType().equals("0")) {
				DownUpBean dub = new DownUpBean();
				dub.setmDName(fib.getmFName());
				dub.setmDPath(fib.getmFPath());
				dub.setmDSize(fib.getmFSize());
				dub.setmDType(fib.getmFType());
				// Every task starts at "0" percent; flag is stored unchanged as its operation
				// type.
				dub.setmDPercent("0");
				dub.setmOptType(flag);
				dubList.add(dub);
			}
		}
	}

	public boolean deviceAndLocalSwitch() {
		return false;
	}

	public boolean isShowMore() {
		return false;
	}

	public void intoPage() {
		// Only advances the counter; the page request itself is made elsewhere, using curpage.
		curpage++;
	}

	/** The rows in view that still need a thumbnail, as a new batch th. */
	public void generateThume() {
		// Each call makes a new ThumbHandle with a new random id; ThumbHandleLogic discards
		// results whose batch object is no longer its current one.
		th = new ThumbHandle();
		th.setIntoPath(browse_path.toString());
		th.setCurrHandleId(UtilTools.getRandomUUID());
		// Clamped to the list size: with first visible 10, 8 visible and 14 rows, rows 10 to 13
		// are scanned; a first row past the end scans nothing.
		int end = Math.min(fileInfoList.size(), mHandleThumb.getFirstVisibleItem() + mHandleThumb.getVisibleItemCount());
		for (int i = mHandleThumb.getFirstVisibleItem(); i < end; i++) {
			if (fileInfoList.get(i).ismIsNeed()) {
				th.getThumbHandleFileList().add(fileInfoList.get(i));
			}
		}
	}

	public void refreshThumbFile() {
	}

	public void getNeedGenerateThumeItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mHandleThumb.setFirstVisibleItem(firstVisibleItem);
		mHandleThumb.setVisibleItemCount(visibleItemCount);
		mHandleThumb.setTotalItemCount(totalItemCount);
		// Only the first scroll report after a refresh posts 3009; later ones just update the
		// window.
		if (isThumbFrist) {
			handlerSendEmptyMessage(3009);
			setThumbFrist(false);
		}
	}

	/** Removes the deleted entries (deleteFileList) from the list. */
	public void delrecallHandle() {
		for (String path : deleteFileList) {
			for (int y = 0; y < fileInfoList.size(); y++) {
				// Matches by substring and removes only the first hit for each path; the inner
				// loop stops right after removing, so the shifted indexes are never read.
				if (fileInfoList.get(y).getmFPath().contains(path)) {
					fileInfoList.remove(y);
					break;
				}
			}
		}
		// 3018 is posted before the 3003 refresh.
		handlerSendEmptyMessage(3018);
		handlerSendEmptyMessage(3003);
	}

	/** About 2 s after a listing, unless a newer one began, ends the splash (3027). */
	public synchronized void recordTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits at most 20 x 100 ms = 2 s, ending early as soon as the flag is
					// cleared, for example by refreshFileInfoList.
					for (int i = 0; i < 20 && isQueryFinish; i++) {
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
					// An interrupt ends the thread without posting and leaves the flag as it is.
					return;
				}
				// Still set after the wait means no newer listing began, so 3027 is posted; either
				// way the flag ends false.
				if (isQueryFinish) {
					handlerSendEmptyMessage(3027);
				}
				isQueryFinish = false;
			}
		}).start();
	}

	/** Adds the songs finished by the transfer queue into this folder that the listing lacks. */
	public boolean isHaveFileThisDir() {
		boolean added = false;
		// Both the folder and each record's path go through getInfoUTF8toStr before they are
		// compared.
		String intoPath = UtilTools.getInfoUTF8toStr(browse_path.toString());
		for (FileinfoBean rec : App.downUpOptList.getmDownUpCompleteRecord()) {
			String path = UtilTools.getInfoUTF8toStr(rec.getmFPath());
			// A record is added when its parent folder equals the shown folder and no row has its
			// name; an empty browse path matches nothing.
			if (!intoPath.equals("") && intoPath.equals(UtilTools.getFilePath(path)) && !isListed(rec.getmFName())) {
				fileInfoList.add(rec.clone(rec));
				added = true;
			}
		}
		return added;
	}

	private boolean isListed(String name) {
		for (FileinfoBean fib : fileInfoList) {
			if (name.equals(fib.getmFName())) {
				return true;
			}
		}
		return false;
	}

	public boolean isHaveSelectItem() {
		for (FileinfoBean fib : fileInfoList) {
			if (fib.ismFSelect()) {
				return true;
			}
		}
		return false;
	}

	/** Replaces the slideshow's music with the ticked files (device ones by their HTTP address). */
	public void addSelectFileToPhoteMusic() {
		// The previous music list is emptied even when nothing is ticked.
		App.mPhoteMusicSelectedList.clear();
		for (FileinfoBean fib : fileInfoList) {
			if (fib.ismFSelect() && !fib.getmFType().equals("0")) {
				String path = isIntoDevice && !fib.getmFPath().startsWith("http")
						? "http://" + AppInitGlobal.login_registerinfo.getIP() + fib.getmFPath() : fib.getmFPath();
				// Source kind 2 marks a device file and 1 a phone file.
				App.mPhoteMusicSelectedList.add(new PhoteMusicBean(fib.getmFName(), path, isIntoDevice ? 2 : 1));
			}
		}
	}

	public void seteInfo(RecErrorInfo eInfo) {
		this.eInfo = eInfo;
	}

	public void showErrorInfo() {
		// Null info or code 0 (empty text) shows no toast; otherwise the text is shown with
		// duration 100.
		if (eInfo != null && !eInfo.getEroorCodeString(mContext).equals("")) {
			App.get(mContext).showToast(eInfo.getEroorCodeString(mContext), 100);
		}
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	public boolean isFromBootIn() {
		return isFromBootIn;
	}

	public boolean isAlreadyIntoDir() {
		return isAlreadyIntoDir;
	}

	public void setAlreadyIntoDir(boolean isAlreadyIntoDir) {
		this.isAlreadyIntoDir = isAlreadyIntoDir;
	}

	public void setThumbFrist(boolean isThumbFrist) {
		this.isThumbFrist = isThumbFrist;
	}

	public void setSameDir(boolean isSameDir) {
		this.isSameDir = isSameDir;
	}

	public boolean isReturn() {
		return isReturn;
	}

	public void setReturn(boolean isReturn) {
		this.isReturn = isReturn;
	}

	public boolean isIntoingDir() {
		return isIntoingDir;
	}

	public void setIntoingDir(boolean isIntoingDir) {
		this.isIntoingDir = isIntoingDir;
	}

	public boolean isIntoDevice() {
		return isIntoDevice;
	}

	public void setIntoDevice(boolean isIntoDevice) {
		this.isIntoDevice = isIntoDevice;
	}

	public boolean isDeviceShowMore() {
		return isDeviceShowMore;
	}

	public int getCurrSelPosition() {
		return currSelPosition;
	}

	public void setCurrSelPosition(int currSelPosition) {
		this.currSelPosition = currSelPosition;
	}
}
