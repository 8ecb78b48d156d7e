/*
 * Loads the photo PhotoPlayUI is showing, either from local storage or over HTTP from the device,
 * and runs the save or forward download of that photo and handles its result callback.
 * openLoaclPhoto and downloadPhoto take the lock, drop the old bitmap and decode only if the
 * requested path still equals mCurrimagePath, so callers must set that path first through
 * setCurrimagePath. After decoding, the path is checked again, so a photo the user has already
 * left is thrown away. A shown decode posts messages 6 then 5 to the handler, and a download
 * result sets mShowInfo and then posts message 4.
 */
package com.wd.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import com.wd.activities.MainBrowerActivity;
import com.wd.activities.PhotoPlayUI;
import com.wd.app.AppInitGlobal;
import com.wd.common.GenerateThumb;
import com.wd.common.UtilTools;
import com.wd.dao.DeviceJNIDaoImpl;
import com.wd.dao.HttpClientDao;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import midatro.wd.activities.R;

/**
 * {@link PhotoPlayUI}内的相关操作 
 */
public class PhotoPlayUILogic {

	/**
	 * Receives the numbered messages 4, 5 and 6 posted by the load and download paths.
	 */
	private Handler mHandler ; 
	private Context mContext ;
	private HttpClientDao mClientDao ;
	/**是否暂停下载*/
	public static boolean isStopDownload = false;  // 优化下载时候的画面的操作
	private StringBuilder url ;
	/**判断如果当前场景的图片下载
	 * 加锁*/
	private Lock lock = new ReentrantLock(); 
	/**当前图片的BIP*/
	private Bitmap mPhotoBip ;
	/**当前图片的uri*/
	private String mCurrimagePath = ""; 
	/**显示的弹窗内容*/
	private String mShowInfo ="";
	
	/**是否停止当前图片下载*/
	private boolean isStopCurrDownload = false;
	private String currDownloadPath = "";
	/**
	 * 构造{@link PhotoPlayUILogic}
	 */
	public PhotoPlayUILogic(Handler handler , Context context) {
		// The flag is static and shared by every instance, so it is reset here; a stop left over
		// from an earlier screen would otherwise make nextLoadPhotoDevice recycle every bitmap it
		// decodes.
		isStopDownload = false;
		this.mHandler = handler;
		this.mContext = context;
		mClientDao = new HttpClientDao();
		url = new StringBuilder();
		url.append("http://");
		// Reads AppInitGlobal.login_registerinfo, so login info must be set before this
		// constructor runs, or a NullPointerException is thrown.
		url.append(AppInitGlobal.login_registerinfo.getIP());
		url.append("/protocol.csp?fname=security&opt=pwdchk&");
		url.append(AppInitGlobal.login_registerinfo.getUserName());
		url.append("&pwd1=");
		url.append(AppInitGlobal.login_registerinfo.getUserPwd());
		url.append("&function=set");
	}

	/**
	 * 下載回調的邏輯
	 * @param tasksend 下載的任務
	 * @param taskreceive 下载任务的回调
	 */
	public void RecallHandleTaskReceiveInfo(TaskSend tasksend,
			TaskReceive taskreceive) {

		if (taskreceive.getRecallType() == 1) {//任务成功
		 recallHandleSuccess(tasksend,taskreceive);
		}else if (taskreceive.getRecallType() == 3) {//任务失败
			recallHandleError(tasksend,taskreceive);
		}
		//其余回调与下载操作无关
	}

	/**任务下载成功的操作*/
	private void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) { 
		// Only task type 2111 is handled, and the text follows PhotoPlayUI.isSave, the same flag
		// downloadLoacl used to pick the destination.
		switch (tasksend.getTaskSendInfo().getTaskTypeID()) {
			case 2111:// 本地下载
			if (PhotoPlayUI.isSave) {
				mShowInfo = mContext.getText(R.string.saved).toString();
			} else {
				mShowInfo = mContext.getText(R.string.FORWORD_PHOTO_DOWNLOAED).toString();
			}
				// mShowInfo is assigned before message 4 is posted, so the receiver of 4 reads the
				// new text through getShowInfo.
				mHandler.sendEmptyMessage(4);
				break;
		default:
			break;
		}
	}
	/**任务下载错误的操作*/
	private void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		switch (tasksend.getTaskSendInfo().getTaskTypeID()) {
			case 2111:// 本地下载
				// The message text comes from the task's RecErrorInfo, looked up with the context.
				RecErrorInfo errInfo = taskreceive.getErrorinfo();
				mShowInfo = errInfo.getEroorCodeString(mContext);
				mHandler.sendEmptyMessage(4);
				break;
			default:
				break;
			}
	}
	/**
	 * 小图片直接解码，大图片返回null
	 * */
	public Bitmap setScaBitmap(String currPath,String savePath){
		Bitmap mBip = null ;   
		File downfile = new File(currPath);
		long localfilesize = 0;
		if (downfile.exists()) {
			localfilesize = downfile.length(); // 获取本地已下载文件大小
		}
		// The limit is 626,688 bytes: a 500 KB file (512,000) is decoded, while a 700 KB file
		// (716,800) returns null. A missing file counts as size 0, so decoding is still tried and
		// yields null.
		if (localfilesize < 1024 * 612) {
					mBip = BitmapFactory.decodeFile(currPath);
				} else {
					mBip = null ;
				}
		return mBip ;
	}
	/** 打开本地的图片
	 */
	public void openLoaclPhoto(String currPath) {
		// Holds the lock for the whole decode, so overlapping load requests run one after another.
		lock.lock();
		// Clearing the reference first means getPhotoBip returns null while the new photo loads.
		if (mPhotoBip != null) {
			mPhotoBip = null;
		}
		nextLoadPhoto(currPath , true );  
		lock.unlock();
	}

	/**
	 * 下载到本地
	 */
	public void downloadLoacl(String currPath) {
		String fileSavePath = ""; 
		// Saving goes to the camera folder under the file's own name. A local file is left where
		// it is. Any other file goes to the temp folder that sendEmail also reads from.
		if (PhotoPlayUI.isSave) {
			fileSavePath = "/sdcard/DCIM/Camera/"+"/"+ UtilTools.getFileName(currPath);
			UtilTools.createFolderInSdcard("/sdcard/DCIM/Camera/");
		}else {
			if(MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl){
				fileSavePath = currPath;
			}else{
				fileSavePath = "/sdcard/WDisk/tmp/file/" + UtilTools.getFileName(currPath);
			}
		}
		
		System.out.println(currPath);

		// For local files nothing is copied: message 4 is posted at once and mShowInfo keeps its
		// previous value.
		if (MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl) {
			mHandler.sendEmptyMessage(4);
		}else{
			int idx = currPath.indexOf("/data/");
			DeviceJNIDaoImpl.sendDownloadCommand(currPath.substring(idx, currPath.length()), fileSavePath, 
					1, null,this); 
		}
	}

	/**
	 * 下载目录下的图片
	 */
	public void downloadPhoto(String currPath) {// 优化下载时候的画面的操作
		lock.lock();// 加锁
		/**设置每张图片*/
		if (mPhotoBip != null) {
			mPhotoBip = null;
		}
		nextLoadPhoto(currPath,false); 
		lock.unlock();
	}

	private void nextLoadPhoto(String currPath , boolean islocal) { 
			// If mCurrimagePath was not set to this path first, nothing is decoded and no message
			// is posted.
			if (currPath.equals(mCurrimagePath)) {
				if(islocal){
					nextLoadPhotoLocal(currPath);
				}else{
					nextLoadPhotoDevice(currPath);
				}
			}
	}
	/**本地图片加载数据*/
	private void nextLoadPhotoLocal(String currPath){
		try { 
			mPhotoBip = GenerateThumb.fitSizeImg(currPath, false);
			// A second check after decoding, since setCurrimagePath may have moved to another
			// photo while this one decoded.
			if (!currPath.equals(mCurrimagePath)) {
				if(mPhotoBip!=null){
					mPhotoBip = null; 
				}
			} else {
				// Posts 6 before 5 in every case where a decoded bitmap is kept.
				mHandler.sendEmptyMessage(6); 
				mHandler.sendEmptyMessage(5); 
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**设备相册图片下载放*/
	private void nextLoadPhotoDevice(String currPath ){
		try {
			// The stream must be opened before getFileSize is read, because the size comes from
			// this response.
			InputStream is = mClientDao.getHttpEntity(currPath,false);
			BitmapFactory.Options opts = null;
			try {
				opts = new BitmapFactory.Options();
				// Files under 300 KB decode at full size, 300 to 800 KB at sample size 2, up to 1
				// MB at 4, and above that at 6. For example, 900 KB (921,600 bytes) lies between
				// 819,200 and 1,048,576, so it gets 4.
				if (mClientDao.getFileSize() < 20L * 1024) {
					opts.inSampleSize = 1;
				} else if (mClientDao.getFileSize() < 50L * 1024) {
					opts.inSampleSize = 1;
				} else if (mClientDao.getFileSize() < 300L * 1024) {
					opts.inSampleSize = 1;
				} else if (mClientDao.getFileSize() < 800L * 1024) {
					opts.inSampleSize = 2;
				} else if (mClientDao.getFileSize() < 1024L * 1024) {
					opts.inSampleSize = 4;
				} else { 
					opts.inSampleSize = 6;
				}
				mPhotoBip = BitmapFactory.decodeStream(is, null, opts);
				if (!currPath.equals(mCurrimagePath)) {
					if(mPhotoBip!=null){
						mPhotoBip = null; 
					}
				} else {
					// A global stop recycles the bitmap and posts nothing. A stop for the current
					// photo drops the bitmap and clears its flag, so it skips one load only.
					// Otherwise the photo is shown.
					if (isStopDownload) { // 优化下载时候的画面的操作
						if (mPhotoBip != null) {
							mPhotoBip.recycle();
						} 
					}else if(isStopCurrDownload){// 优化下载时候的画面的操作
						if (mPhotoBip != null) {
							mPhotoBip = null;
						} 
						isStopCurrDownload = false;
					}else {
						mHandler.sendEmptyMessage(6); 
						mHandler.sendEmptyMessage(5); 
					}
				} 
			} catch (Exception e0) {
				e0.printStackTrace();
			} finally {
				// Runs on every path, including a failed decode, so the stream is closed and the
				// HTTP client shut down after each load.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				mClientDao.httpShutdown();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * @param mPhotoBip the mPhotoBip to set
	 */
	public void setPhotoBip(Bitmap mPhotoBip) {
		this.mPhotoBip = mPhotoBip;
	}


	/**
	 * @return the mPhotoBip
	 */
	public Bitmap getPhotoBip() {
		return mPhotoBip;
	}


	/**
	 * @param mCurrimagePath the mCurrimagePath to set
	 */
	public void setCurrimagePath(String mCurrimagePath) {
		// Must match the path passed to openLoaclPhoto or downloadPhoto, and changing it during a
		// load causes that load's result to be discarded.
		this.mCurrimagePath = mCurrimagePath;
	}


	/**
	 * @return the mCurrimagePath
	 */
	public String getCurrimagePath() {
		return mCurrimagePath;
	}

	/**
	 * 发送邮箱邮件
	 * @param context
	 * @param mImageUri
	 */
	public void sendEmail(Context context, String mImageUri) {
		String pathsb ="";
		// A device photo is looked for in the temp folder under its last path segment, so
		// ".../pics/a.jpg" becomes "/sdcard/WDisk/tmp/file/a.jpg"; downloadLoacl stores unsaved
		// device photos there.
		if(MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl){
			pathsb = mImageUri;
		}else{
			String strSplit = "/";
			int idx = mImageUri.lastIndexOf(strSplit);
			String filePath = mImageUri.substring(idx+strSplit.length(), mImageUri.length());
			pathsb = "/sdcard/WDisk/tmp/file/"+filePath;
		}
		/** 设置带附件的邮件 */
		Intent returnIt = new Intent(Intent.ACTION_SEND);
		/*********************
		 * 需要收件人地址 *
		 * ************
		 */
		String[] tos = { "" };
		returnIt.putExtra(Intent.EXTRA_EMAIL, tos);
		Uri uri = Uri.parse("file://"+pathsb);
		returnIt.putExtra(Intent.EXTRA_STREAM, uri);
		// The type is always image/jpeg, whatever the file's extension.
		returnIt.setType("image/jpeg");
		context.startActivity(Intent.createChooser(returnIt, "Choose Email Client"));
	}


	/**
	 * @return the mShowInfo
	 */
	public String getShowInfo() {
		return mShowInfo;
	}


	/**
	 * @param mShowInfo the mShowInfo to set
	 */
	public void setShowInfo(String mShowInfo) {
		this.mShowInfo = mShowInfo;
	}


	/**
	 * @return the isStopCurrDownload
	 */
	public boolean isStopCurrDownload() {
		return isStopCurrDownload;
	}


	/**
	 * @param isStopCurrDownload the isStopCurrDownload to set
	 */
	public void setStopCurrDownload(boolean isStopCurrDownload) {
		// nextLoadPhotoDevice clears this again after it has suppressed one photo.
		this.isStopCurrDownload = isStopCurrDownload;
	}


	/**
	 * @return the currDownloadPath
	 */
	public String getCurrDownloadPath() {
		return currDownloadPath;
	}


	/**
	 * @param currDownloadPath the currDownloadPath to set
	 */
	public void setCurrDownloadPath(String currDownloadPath) {
		this.currDownloadPath = currDownloadPath;
	} 
	
	
}
