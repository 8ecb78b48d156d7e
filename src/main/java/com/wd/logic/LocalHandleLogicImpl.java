/*
 * Drives browsing of device-local storage: item taps enter a folder, toggle selection in edit
 * mode, or open a file by its type. Folder loads go through LocalHandleDaoImpl into the
 * superclass's temporary list and are announced to the UI as numbered Handler messages. The
 * current folder lives in the inherited browse_path buffer, which clicks, back navigation and both
 * list queries read and rewrite. Thumbnail work is handed to a LocalThumbHandleLogic sharing the
 * same Handler, and refreshThumbFile copies its finished paths into the shown list.
 */
package com.wd.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.wd.app.App;
import com.wd.bean.FileinfoBean;
import com.wd.bean.ThumbHandle;
import com.wd.dao.LocalHandleDaoImpl;
import com.wd.utils.DeleteFromGallery;
import com.wd.utils.JudgeMultiMediaType;

import java.io.File;

import midatro.wd.activities.R;

public class LocalHandleLogicImpl extends MainHandleLogicImpl {

	private LocalHandleDaoImpl mLoaclDao = null;
	private LocalThumbHandleLogic mTHandleLogic;
	/**
	 * Taken from the last clicked item; back navigation uses it to decide whether to ask the DAO
	 * about folder mapping before climbing a level.
	 */
	private boolean isFolderMap = false; // 是否逻辑映射

	public LocalHandleLogicImpl(Handler handler, Context context) {
		super(handler, context);
		mLoaclDao = new LocalHandleDaoImpl(context);
		mTHandleLogic = new LocalThumbHandleLogic(handler, context);
	}

	@Override
	public void onItemClick(FileinfoBean fib) {
		super.onItemClick(fib);
		isFolderMap = fib.ismIsFolderMap();
		// The folder test reads the inherited mCurrFib while the other branches read fib itself;
		// entering a folder replaces browse_path with the folder's full path.
		if (mCurrFib.getmFType().equals("0")) {

			if (browse_path.length() > 0) {
				browse_path.delete(0, browse_path.length());
			}
			browse_path.append(mCurrFib.getmFPath() );
			queryFileList();
		}

		else if (isEditMode()) {
			if (fib.ismFSelect() == false) {
				fib.setmFSelect(true);
			} else {
				fib.setmFSelect(false);
			}

			handlerSendEmptyMessage(2003);
		} else if (fib.getmFType().equals("3")) {
			getPhotoFile();
		} else if (fib.getmFType().equals("2")) {
			getMusicFile();
		} else if (fib.getmFType().equals("1")) {
			getVideoFile();
		} else {

			File file = new File(fib.getmFPath());
			Uri uri = Uri.fromFile(file);
			selectIntentMode(uri, fib.getmFType());
		}

	}

	@Override
	public void onLongItemClick(FileinfoBean fib) {
		super.onLongItemClick(fib);
		isFolderMap = fib.ismIsFolderMap();
		if (mCurrFib.getmFType().equals("0")) {

			if (browse_path.length() > 0) {
				browse_path.delete(0, browse_path.length());
			}
			browse_path.append(mCurrFib.getmFPath());

			queryFileList();
		}

		else if (isEditMode()) {
			if (fib.ismFSelect() == false) {
				fib.setmFSelect(true);
			} else {
				fib.setmFSelect(false);
			}

			handlerSendEmptyMessage(2003);
		} else {

			// Unlike a short tap, a long press on types 3 or 2 goes to openFileByExtendApp; type 1
			// still goes to getVideoFile and other types to selectIntentMode.
			if (!fib.getmFType().equals("3")
					&& !fib.getmFType().equals("2")) {
				if (fib.getmFType().equals("1")) {
					getVideoFile();
				} else {
					File file = new File(fib.getmFPath());
					Uri uri = Uri.fromFile(file);
					selectIntentMode(uri, fib.getmFType());
				}

			} else {

				openFileByExtendApp();
			}

		}
	}

	@Override
	public void queryFileList() {
		super.queryFileList();
		// The in-progress flag is cleared only when the DAO query succeeds; on failure it stays
		// set and a toast reports the missing storage card.
		setIntoingDir(true);

		// The folder-map argument comes from mCurrFib, not from the isFolderMap field.
		if (mLoaclDao.queryFileList(browse_path.toString(), getTempFileInfoList(),false, mCurrFib.ismIsFolderMap(),false)) {
			handlerSendEmptyMessage(2002);
			handlerSendEmptyMessage(2018);
			handlerSendEmptyMessage(2026);
			handlerSendEmptyMessage(2003);
			setIntoingDir(false);
		}else{
			App.get(getContext()).showToast(getContext().getString(R.string.no_sd_card), 100);
		}

	}

	@Override
	public void queryRootFileList() {
		super.queryRootFileList();
		setIntoingDir(true);
		browse_path.delete(0, browse_path.length());
		if(mLoaclDao.queryRootFileList(getTempFileInfoList())){

			handlerSendEmptyMessage(2002);
			handlerSendEmptyMessage(2018);
			handlerSendEmptyMessage(2003);
			setIntoingDir(false);
		}else{

			App.get(getContext()).showToast(getContext().getString(R.string.no_sd_card), 100);
		}

		// Set whether or not the query succeeded; deviceAndLocalSwitch returns this flag.
		setAlreadyIntoDir(true);
	}

	@Override
	public void isGetMore() {

	}

	// 本地上传下载都一样
	@Override
	public void downorupload() {

		downoruploadAdd(1001);
	}

	@Override
	public void onBtnBackClick() {
		BackPressedHandle();
	}

	public void BackPressedHandle() {
		// A parent step happens only when browse_path is none of the four listed mount roots and
		// LocalHandleDaoImpl.isExist reports false for it; every other case reloads the root list.
		// For a folder-map item, the DAO's isFolderMap answer chooses between the root list and a
		// parent step.
		if (!browse_path.toString().equals("/sdcard")&&!browse_path.toString().equals("/mnt/emmc")&&!browse_path.toString().equals("/mnt/sdcard2")&&!browse_path.toString().equals("/mnt/ext_card")&& !LocalHandleDaoImpl.isExist(browse_path.toString())) {

			if (isFolderMap) {

				if (mLoaclDao.isFolderMap(browse_path.toString())) // 如果删除了
				{
					queryRootFileList();
				} else // 没有删除
				{
					queyNoMap();
				}
			} else {
				queyNoMap();
			}

		} else {
			queryRootFileList();
		}
	}

	private void queyNoMap() {
		// Cuts browse_path at its last slash and reloads, e.g. "/sdcard/DCIM/Camera" becomes
		// "/sdcard/DCIM". The path needs a slash, since lastIndexOf returns -1 otherwise and
		// delete then throws.
		int pos = browse_path.lastIndexOf("/");
		int end = browse_path.length();
		browse_path.delete(pos, end);
		queryFileList();
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onBtnDeleteClick() {
		String strPath;
		// Walking from the end keeps indexes of unvisited entries valid while selected ones are
		// removed.
		for (int i = getFileInfoList().size() - 1; i >= 0; i--) {
			if (getFileInfoList().get(i).ismFSelect() == true) {
				// 这里判断是不是wdisk，如果是wdisk就尝试获取一下默认sdcard路径，以便于删除
				strPath = getFileInfoList().get(i).getmFPath();
				// The rewrite onto Environment.getExternalStorageDirectory() is used only for
				// gallery cleanup; String.replace swaps every "/sdcard" occurrence, and deleteFile
				// below still gets the unrewritten path.
				if (strPath.indexOf("/sdcard/WDisk") == 0) {
					String defaultSDCardPath = Environment
							.getExternalStorageDirectory().toString();
					strPath = strPath.replace("/sdcard", defaultSDCardPath);
				}
				DeleteFromGallery deleteGallery = new DeleteFromGallery(
						getContext(), strPath);
				// Folders clear both video and picture gallery entries; files are matched by type
				// checks on the path, and other files skip gallery cleanup.
				if (getFileInfoList().get(i).getmFType().equals("0")) {
					deleteGallery.deleteVideoAndPicFromGallery();
				} else if (JudgeMultiMediaType.isVideoFileType(strPath)) {
					deleteGallery.deleteVideoFromGallery();
				} else if (JudgeMultiMediaType.isImageFileType(strPath)) {
					deleteGallery.deletePicFromGallery();
				}

				mLoaclDao.deleteFile(getFileInfoList().get(i).getmFPath());
				mLoaclDao.deleteFile(getFileInfoList().get(i).getmFThumbPath());
				getFileInfoList().remove(i);
			}

		}
		handlerSendEmptyMessage(2018);
		handlerSendEmptyMessage(2003);
	}

	@Override
	public boolean deviceAndLocalSwitch() {
		return isAlreadyIntoDir();
	}

	@Override
	public void generateThume() {
		super.generateThume();

		// addThumbHandle replaces any running job and resets its start flag, so loadThumbImage
		// begins a fresh pass over th.
		mTHandleLogic.addThumbHandle(th);
		mTHandleLogic.loadThumbImage();
	}

	@Override
	public void refreshThumbFile() {
		ThumbHandle thumbHandle = mTHandleLogic.getCurOptThumbHandleObject();
		boolean bAlterFlag = false;

		if (thumbHandle == null) {
			return;
		}
		// Results apply only while the job's folder is still shown and the list is non-empty and
		// at least as long as the job's file list.
		if ((!thumbHandle.getIntoPath().equals(browse_path.toString()))
				|| (getFileInfoList().size() < thumbHandle
						.getThumbHandleFileList().size())
				|| (getFileInfoList().size() == 0)) {
			return;
		}

		// Matching is by name, so every entry sharing a name gets the same thumbnail path; one
		// 2003 message covers all changes.
		for (int i = 0; i < thumbHandle.getThumbHandleFileList().size(); i++) {
			String strFileName = thumbHandle.getThumbHandleFileList().get(i)
					.getmFName();
			String strThumbPath = thumbHandle.getThumbHandleFileList().get(i)
					.getmFThumbPath();
			for (int j = 0; j < getFileInfoList().size(); j++) {
				if (strFileName.equals(getFileInfoList().get(j).getmFName())) {
					getFileInfoList().get(j).setmFThumbPath(strThumbPath);

					bAlterFlag = true;
				}
			}
		}

		if (bAlterFlag) // 可能正好下载路径相同
		{

			handlerSendEmptyMessage(2003);
		}

	}

	public boolean isFolderMap() {
		return isFolderMap;
	}

	public void setFolderMap(boolean isFolderMap) {
		this.isFolderMap = isFolderMap;
	}

}
