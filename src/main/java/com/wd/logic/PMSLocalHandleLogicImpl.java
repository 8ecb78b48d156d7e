/*
 * Browses the phone's own storage. Item clicks and back presses rewrite the inherited browse_path,
 * and each query fills the temp list synchronously through LocalHandleDaoImpl, then posts update
 * messages to the handler. When the DAO reports failure, a no-SD-card toast is shown instead of
 * the messages. isFolderMap records whether the last clicked item was a folder map, so that going
 * back out of a mapped folder returns to the root listing instead of the parent directory. Deletes
 * act at once on storage and on the shown list, and thumbnails are loaded on the calling thread
 * and then merged by file name.
 */
package com.wd.logic;

import android.content.Context;
import android.os.Handler;

import com.wd.app.App;
import com.wd.bean.FileinfoBean;
import com.wd.bean.ThumbHandle;
import com.wd.dao.LocalHandleDaoImpl;

import midatro.wd.activities.R;

/**
 * mobile local logic implement
*/
public class PMSLocalHandleLogicImpl extends PMSMainHandleLogicImpl {
	/*local file operation DAO*/
	private LocalHandleDaoImpl mLoaclDao = null;
	/*is file's media*/
	private boolean isFolderMap = false;
	private LocalThumbHandleLogic mTHandleLogic;
	/**
	 * constructor function
	 * PMSLocalHandleLogicImpl.
	 * 
	 * @param handler
	 * @param context
	 */
	public PMSLocalHandleLogicImpl(Handler handler, Context context) {
		super(handler, context);
		mLoaclDao = new LocalHandleDaoImpl(context);
		mTHandleLogic = new LocalThumbHandleLogic(handler,context);
	}

	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#onItemClick(com.wd.bean.FileinfoBean)
	 */
	@Override
	public void onItemClick(FileinfoBean fib) {
		super.onItemClick(fib);
		
		// Taken from every clicked item, including files, before the folder check.
		isFolderMap = fib.ismIsFolderMap();
		
		if(mCurrFib.getmFType().equals("0"))//Folder
		{
			//back path to root dir
			if(browse_path.length()>0)
			{
				// Local folder paths are absolute, so the browse path is replaced rather than
				// appended to.
				browse_path.delete(0, browse_path.length());
			}
			
			browse_path.append(mCurrFib.getmFPath());
			queryFileList();
		}
		else //file
		{
			//if in edit mode
			if(isEditMode())
			{
				if(!fib.ismFSelect())
				{
					fib.setmFSelect(true);
				}
				else
				{
					fib.setmFSelect(false);
				}
				
				//update view
				handlerSendEmptyMessage(3003);				
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#queryFileList()
	 */
	@Override
	public void queryFileList(){
		super.queryFileList();
		
		//query mobile local file and folder
		setIntoingDir(true);
		// The DAO writes straight into the temp list; a false result is treated as missing
		// storage.
		if(mLoaclDao.queryFileList(browse_path.toString(), getTempFileInfoList(), false, mCurrFib.ismIsFolderMap(), true))
		{
			handlerSendEmptyMessage(3002);
			handlerSendEmptyMessage(3018);	
			handlerSendEmptyMessage(3026);
			handlerSendEmptyMessage(3003);
			setIntoingDir(false);
		}
		else
		{
			//cannot find local sdcard
			App.get(getContext()).showToast(getContext().getString(R.string.no_sd_card),100);
		}
		
	}
	
	
	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#queryRootFileList()
	 */
	@Override
	public void queryRootFileList(){
		super.queryRootFileList();
		
		setIntoingDir(true);
		if(mLoaclDao.queryRootFileList(getTempFileInfoList()))
		{
			handlerSendEmptyMessage(3002);
			handlerSendEmptyMessage(3018);	
			handlerSendEmptyMessage(3003);
			setIntoingDir(false);
		}
		else
		{
			//cannot find local sdcard
			App.get(getContext()).showToast(getContext().getString(R.string.no_sd_card),100);
		}
		
		// Set even when the root query fails.
		setAlreadyIntoDir(true);
	}

	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#downorupload()
	 */
	@Override
	public void downorupload() {
		downoruploadAdd(1001);
	}

	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#onBtnBackClick()
	 */
	@Override
	public void onBtnBackClick() {
		super.onBtnBackClick();
		
		//back handle
		BackPressedHandle();
	}
	
	/**
	 * back to local file list
	 */
	public void BackPressedHandle()
	{
		// Going back returns to the root listing from any of the listed mount points, or from any
		// path that isExist accepts.
		if(browse_path.toString().equals("/sdcard") ||
				browse_path.toString().equals("/mnt/emmc") ||  
				browse_path.toString().equals("/mnt/sdcard2") ||  
				browse_path.toString().equals("/mnt/ext_card") ||
				LocalHandleDaoImpl.isExist(browse_path.toString()))//如果当前在根目录或者是SD根目录
		{
			queryRootFileList();
		}
		else
		{
			//back up folder
			if(isFolderMap)
			{
				// Leaving a mapped folder clears the path and shows the root listing, instead of
				// moving to the parent directory.
				if(mLoaclDao.isFolderMap(browse_path.toString()))
				{
					browse_path.delete(0, browse_path.length());
					queryRootFileList();
				}
				else
				{
					queyNoMap();
				}
			}
			else
			{
				queyNoMap();
			}		
		}
	}
	
	/**
	 * up folder file list
	 * 
	 */
	private void queyNoMap()
	{
		// Drops the last segment and lists the parent, e.g. "/sdcard/DCIM/Camera" becomes
		// "/sdcard/DCIM".
		int pos = browse_path.lastIndexOf("/");
		int end = browse_path.length();
		browse_path.delete(pos, end);
		queryFileList();
	}

	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#onBtnDeleteClick()
	 */
	@Override
	public void onBtnDeleteClick() {
		//delete local file and folder
		for(int i=getFileInfoList().size()-1;i>=0;i--)
		{
			// Walking backwards keeps each removal from shifting items that have not been visited
			// yet.
			if(getFileInfoList().get(i).ismFSelect())
			{
				mLoaclDao.deleteFile(getFileInfoList().get(i).getmFPath());
				getFileInfoList().remove(i);
			}
		}

		//update page
		handlerSendEmptyMessage(3018);
		handlerSendEmptyMessage(3003);
	}

	@Override
	public boolean deviceAndLocalSwitch() {
		// Switching is allowed once a root listing has been requested.
		return isAlreadyIntoDir();
	}

	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#generateThume()
	 */
	@Override
	public void generateThume() {
		super.generateThume();
		
		// Runs on the caller's thread with no lock, unlike the device version.
		mTHandleLogic.addThumbHandle(th);			
		mTHandleLogic.loadThumbImage();
	}

	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#refreshThumbFile()
	 */
	@Override
	public void refreshThumbFile() {
		ThumbHandle thumbHandle = mTHandleLogic.getCurOptThumbHandleObject();//get now ThumbHandle
		if(thumbHandle == null)
		{
			return;
		}

		// Merges only when the batch belongs to the folder now shown and the shown list is
		// non-empty and at least as long as the batch. Each name match receives that entry's
		// thumbnail path.
		if(thumbHandle.getIntoPath().equals(browse_path.toString()) && getFileInfoList().size()>=thumbHandle.getThumbHandleFileList().size() && getFileInfoList().size()!=0)//同级目录
		{
			boolean bAlterFlag = false;
			
			for(int i=0;i<thumbHandle.getThumbHandleFileList().size();i++)
			{
				String strFileName = thumbHandle.getThumbHandleFileList().get(i).getmFName();
				String strThumbPath = thumbHandle.getThumbHandleFileList().get(i).getmFThumbPath();

				//录找对应的文件名的位置
				for(int j=0;j<getFileInfoList().size();j++)
				{
					if(strFileName.equals(getFileInfoList().get(j).getmFName()))
					{
						getFileInfoList().get(j).setmFThumbPath(strThumbPath);
						bAlterFlag = true;
					}

				}
			}
			//更新显示当前大界面
			if(bAlterFlag)
			{
				handlerSendEmptyMessage(3003);
			}

		}

	}
	public boolean isFolderMap() {
		return isFolderMap;
	}

	public void setFolderMap(boolean isFolderMap) {
		this.isFolderMap = isFolderMap;
	}

}
