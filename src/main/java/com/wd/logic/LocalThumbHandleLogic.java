/*
 * Generates thumbnails for one folder's file list, one file per background thread: each step picks
 * the first entry still marked as needed, reuses or creates a PNG under /sdcard/WDisk/tmp, writes
 * the result into that entry and then starts a new thread for the next one until none remain. The
 * job is a ThumbHandle swapped in by addThumbHandle, and results for an older job are dropped by
 * comparing folder path and handle id. Message 2008 on the shared Handler tells the UI an entry's
 * thumbnail path changed.
 */
package com.wd.logic;

import android.content.Context;
import android.os.Handler;

import com.wd.bean.FileinfoBean;
import com.wd.bean.ThumbFilePathInfo;
import com.wd.bean.ThumbHandle;
import com.wd.common.GenerateThumb;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LocalThumbHandleLogic {
	
	private Context mContext = null;
	Thread mThread;
	/**
	 * Set while a thumbnail is being produced; a step that starts while it is set returns at once.
	 */
	private boolean isCurrDownload = false;
	private Handler mHandler;
	private Lock lock = new ReentrantLock();
	private ThumbHandle mThumbHandle = null;
	/**
	 * True while a pass is running; loadThumbImage starts a pass only when it is false, and each
	 * stopping point resets it.
	 */
	private boolean mCommandBeginFlag = false;
	public LocalThumbHandleLogic(Handler handler, Context context) {
		mHandler = handler;
		mContext = context;
	}
	
	private void threadHandlerNextThumb() {
		mThread = new Thread(new Runnable() {

			@Override
			public void run() {

				loadNextThumbImage();
			}
		});
		mThread.start();
	}

	public ThumbHandle getCurOptThumbHandleObject() {
		return mThumbHandle;
	}
	private ThumbFilePathInfo handleThumbAndOrigiPath(String filePath, String fileName,String fileType,String currHandledID) {
		String curOptFileName = fileName;
		String SavefilePath = filePath;

		// Thumbnails mirror the source folder under the temp tree: folder "/sdcard/DCIM" and file
		// "a.jpg" give "/sdcard/WDisk/tmp/sdcard/DCIM/a.jpg.png", with the original at
		// "/sdcard/DCIM/a.jpg".
		SavefilePath = "/sdcard/WDisk/tmp" + SavefilePath;
		createSaveFolder(SavefilePath);

		String curOptFilePath = filePath;
		String ThumbDevicePath = "";
		String ThumbFilePath = "";
		String OriginalFilePath = filePath+"/"+fileName; 

		String ThumbSavePath = SavefilePath + "/" + fileName + ".png"; 
		String OriginalSavePath = filePath+"/"+fileName;

		ThumbFilePathInfo info = new ThumbFilePathInfo();
		info.setThumbFilePathInfo(curOptFileName, curOptFilePath,ThumbDevicePath, ThumbFilePath, OriginalFilePath,ThumbSavePath, OriginalSavePath, fileType, currHandledID);
		return info;
	}
	
	private void createSaveFolder(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	private ThumbFilePathInfo getNextThumbHandleFilePath(
			ThumbHandle thumbHandle) {
		ThumbFilePathInfo thumbFilePathInfo = null;
		// Returns paths for the first entry still marked as needed, or null once every entry has
		// been handled, which ends the pass.
		for (int i = 0; i < thumbHandle.getThumbHandleFileList().size(); i++) {
			if (thumbHandle.getThumbHandleFileList().get(i).ismIsNeed()) {
				thumbFilePathInfo = handleThumbAndOrigiPath(
						thumbHandle.getIntoPath(), thumbHandle
								.getThumbHandleFileList().get(i).getmFName(),
						thumbHandle.getThumbHandleFileList().get(i).getmFType(),
						thumbHandle.getCurrHandleId());
				break;
			}
		}

		return thumbFilePathInfo;
	}
	
	public void addThumbHandle(ThumbHandle thumbHandle) {
		// Swapping under the lock keeps the change from interleaving with thumbFinishHandle
		// writing results back.
		lock.lock();
		mThumbHandle = thumbHandle;
		mCommandBeginFlag = false;
		lock.unlock();
	}

	public void loadThumbImage() {
		if (!mCommandBeginFlag) {
			mCommandBeginFlag = true;
			isNeedAddThumbFolder();
		}

	}

	public void isNeedAddThumbFolder() {
		
		ThumbHandle thumbHandle = getCurOptThumbHandleObject();
		if ((thumbHandle == null)) {
			mCommandBeginFlag = false;
			return;
		}

		
		threadHandlerNextThumb();
	}
	public void loadNextThumbImage() {
		
		if (isCurrDownload) {
			return;
		}

		ThumbHandle thumbHandle = getCurOptThumbHandleObject();
		if ((thumbHandle == null)) {
			mCommandBeginFlag = false;
			return;
		}

		ThumbFilePathInfo thumbFilePathInfo = getNextThumbHandleFilePath(thumbHandle);
		if (thumbFilePathInfo == null) {
			mCommandBeginFlag = false;
			return;
		}


		
		// A PNG left by an earlier pass is reused without regenerating it.
		if (findLocalExistThumh(thumbFilePathInfo)) {
			
			isCurrDownload = false;
			thumbFinishHandle(thumbFilePathInfo, true);
			return;
		}

		String thumbnail_path = "";
		isCurrDownload = true;
		
		if (thumbFilePathInfo.getFileType().equals("2")) {
			
			thumbnail_path = "";
		} else {
		
			thumbnail_path = "";
		}

		// With thumbnail_path empty the thumbnail is built from the original file, and the step
		// then finishes the same way as a reused one.
		if (thumbnail_path.equals("")) {
			
			handleOrigiFileThumb(
					thumbFilePathInfo.getOriginalSavePath(),
					thumbFilePathInfo.getThumbSavePath(),
					thumbFilePathInfo.getFileType());
			
			isCurrDownload = false;
			thumbFinishHandle(thumbFilePathInfo, true);
		} else {
			
			isCurrDownload = false;
			thumbFilePathInfo.setThumbSavePath(thumbnail_path);
			thumbFinishHandle(thumbFilePathInfo, true);
		}
	}
	
	private void handleOrigiFileThumb(String origiFilePath,
			String thumbFilePath, String fileType) {

		// Only types 3 and 2 produce an image; for any other type no file is written, and
		// AlterThumbPath then stores an empty path since the missing file's length is 0.
		if ("3".equals(fileType)) {
			GenerateThumb.HandlePictureThumb(origiFilePath, thumbFilePath,false);
			;

		} else if ("2".equals(fileType)) {
			GenerateThumb.HandleMusicThumb(mContext, origiFilePath,thumbFilePath,false);
			;
		} 

	}
	
	private boolean findLocalExistThumh(ThumbFilePathInfo thumbFilePathInfo) {

		File thumbFile = new File(thumbFilePathInfo.getThumbSavePath());

		return thumbFile.exists();
	}
	
	private void thumbFinishHandle(ThumbFilePathInfo thumbFilePahtInfo,
			boolean bSuccFlag) {
		lock.lock();
		
			// The write-back and the start of the next thread both happen under the lock, so a
			// concurrent addThumbHandle waits until this step has handed off.
			if (AlterThumbPath(thumbFilePahtInfo, bSuccFlag)) {
				mHandler.sendEmptyMessage(2008);
				
			}
		threadHandlerNextThumb();
		lock.unlock();
	}
	
	private boolean AlterThumbPath(ThumbFilePathInfo thumbFilePahtInfo,
			boolean bSuccFlag) {
		boolean bFindFlag = false;
		ThumbHandle thumbHandle = getCurOptThumbHandleObject();

		if (thumbHandle == null) {

			return bFindFlag;
		}else{
			// A result is discarded when the job was replaced meanwhile, shown by a changed folder
			// path or handle id.
			if (!thumbFilePahtInfo.getCurOptFilePath().equals(
					thumbHandle.getIntoPath())) {
				
				return bFindFlag;
			}

			if (!thumbFilePahtInfo.getCurrHandledID().equals(
					thumbHandle.getCurrHandleId())) {
				System.out.println("丢弃了吗");
				return bFindFlag;
			}


		for (int i = 0; i < thumbHandle.getThumbHandleFileList().size(); i++) {
			if (thumbFilePahtInfo.getCurOptFileName().equals(
					thumbHandle.getThumbHandleFileList().get(i).getmFName())) {

				// Clearing the needed flag is what moves later steps on to the next entry, even
				// when no usable thumbnail was produced.
				thumbHandle.getThumbHandleFileList().get(i).setmIsNeed(false);

				if (bSuccFlag) {
					
					File thumbFile = new File(thumbFilePahtInfo.getThumbSavePath());
					System.out.println(thumbFile.length());
					// File.length gives 0 for a missing or empty file, and such entries get an
					// empty thumbnail path.
					if(thumbFile.length()<=0)
					{
						System.out.println(thumbFilePahtInfo.getThumbSavePath()+" length 0");
						thumbHandle.getThumbHandleFileList().get(i)
						.setmFThumbPath("");
					}
					else{
					thumbHandle.getThumbHandleFileList().get(i)
					.setmFThumbPath(thumbFilePahtInfo.getThumbSavePath());
					}
					

				} 
				bFindFlag = true;
				break;
			}
		}}
		return bFindFlag;
	}

	
}
