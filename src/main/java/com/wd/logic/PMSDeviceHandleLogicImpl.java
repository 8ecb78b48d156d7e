/*
 * Drives browsing of a remote device's shares. Item clicks and back presses rewrite the inherited
 * browse_path, then queryFileList or queryRootFileList send a request through DeviceJNIDaoImpl,
 * and the answer comes back later through RecallHandleTaskReceiveInfo. That callback dispatches
 * first on recall type and then on task type: a share-list answer fills the temp list and
 * mSharePathList, a folder answer fills the temp list with folders and files typed "2", and a
 * delete answer records the removed path. After a listing, isGetMore decides between fetching
 * another 200-item page through intoPage and posting update messages. Thumbnails are built on a
 * background thread under the inherited lock and merged into the shown list by file name.
 */
package com.wd.logic;

import android.content.Context;
import android.os.Handler;

import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.bean.FileinfoBean;
import com.wd.bean.ThumbHandle;
import com.wd.common.UtilTools;
import com.wd.dao.DeviceJNIDaoImpl;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PMSDeviceHandleLogicImpl extends PMSMainHandleLogicImpl {
	
	public static final int OPENFILE = 3000;
	public static final int STOP_LOAD = 3003;
	/**
	 * Holds the share root that was last entered from the share list; it is static, so every
	 * instance sees the same value.
	 */
	public static String into_Path = "";
	/**
	 * Filled only by a task 410 answer with the raw share paths; isRootPath compares browse paths
	 * against these entries.
	 */
	private List<String> mSharePathList = null;//share path list
	private ThumbHandleLogic mTHandleLogic;
	/** True when the last listing request appended a segment to the browse path. */
	private boolean mPathAppended = false;
	/**
	 * @param handler
	 * @param context
	 */
	public PMSDeviceHandleLogicImpl(Handler handler,Context context) {
		super(handler, context);
		mSharePathList = new ArrayList<String>();
		mTHandleLogic = new ThumbHandleLogic(handler,context,2);
	}

	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#onItemClick(com.wd.bean.FileinfoBean)
	 */
	@Override
	public void onItemClick(FileinfoBean fib) {
		super.onItemClick(fib);
		
		// Type "0" marks a folder, the value recallHandleSuccess gives to shares and folders.
		if(mCurrFib.getmFType().equals("0"))//Folder
		{
			// A share root replaces the whole browse path, and a deeper folder appends its name.
			// Until a share list has arrived, mSharePathList is empty, so every folder takes the
			// append branch.
			if(isRootPath(fib.getmFPath()))//first sub dir
			{
				addPath(fib.getmFPath());
				into_Path = browse_path.toString();
			}
			else
			{
				addPath2(fib.getmFName());
			}

			// A newly entered folder always starts paging again from page 1.
			curpage = 1;
			setSameDir(false);
			mPathAppended = true;
			queryFileList();//query file list
		}
		else //file
		{
			//if in edit mode
			if(isEditMode())
			{
				// Outside edit mode a file click does nothing here beyond what super.onItemClick
				// does.
				if(!fib.ismFSelect())
				{
					fib.setmFSelect(true);
				}
				else
				{
					fib.setmFSelect(false);
				}
				
				//update view
				handlerSendEmptyMessage(STOP_LOAD);
			}
		}

	}
	
	
	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#queryFileList()
	 */
	@Override
	public void queryFileList(){
		super.queryFileList();
		
		//query file list
		setIntoingDir(true);
		// The request is answered asynchronously, and RecallHandleTaskReceiveInfo clears the
		// intoing flag when the answer arrives.
		DeviceJNIDaoImpl.queryFileList(browse_path.toString(), this, curpage);	
	}
	
	
	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#queryRootFileList()
	 */
	@Override
	public void queryRootFileList(){
		super.queryRootFileList();
		
		setIntoingDir(true);
		DeviceJNIDaoImpl.queryRootFileList(this);

		// This flag is set as soon as the request is sent, not when the share list arrives.
		setAlreadyIntoDir(true);
	}

	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#downorupload()
	 */
	@Override
	public void downorupload() {
		downoruploadAdd(1002);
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
	 * back to pre file list
	 */
	public void BackPressedHandle()
	{
		// At a share root, going back shows the share list again; deeper down, the last path
		// segment is dropped and that folder is listed.
		if(isRootPath(browse_path.toString()))//is root path
		{
			queryRootFileList();
		}
		else
		{
			backPath();
			
			curpage = 1;
			// Cleared so that a failed listing of the parent does not strip one more segment in
			// recallHandleError.
			mPathAppended = false;
			queryFileList();
			
		}	
	}

	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#onBtnDeleteClick()
	 */
	@Override
	public void onBtnDeleteClick() {
		//delete file handle
		
		getDeleteFileList().clear();
		//delete selected items
		for(int i=getFileInfoList().size()-1;i>=0;i--)
		{
			// Only requests are sent here, and the shown list is left unchanged. Each successful
			// delete adds its path to the list cleared above, so that list holds only results from
			// this batch.
			if(getFileInfoList().get(i).ismFSelect())
			{
				DeviceJNIDaoImpl.deleteFile(getFileInfoList().get(i).getmFPath(), this);	
			}
		}
	
	}

	@Override
	public boolean isShowMore() {
		// True when the visible window ends exactly on the page boundary: with curpage 2, a first
		// visible item of 380 and 20 visible items give 400 == 2*200.
		return (curpage*200 == mHandleThumb.getVisibleItemCount() + mHandleThumb.getFirstVisibleItem());
	}

	@Override
	public boolean deviceAndLocalSwitch() {
		// True when no device ID and no IP are recorded, or when the registration status is 2.
		return (AppInitGlobal.login_registerinfo.getID().equals("") && AppInitGlobal.login_registerinfo.getIP().equals(""))
				|| AppInitGlobal.regDevStatus.getStatus()==2;//devices setting
	}
	
	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#generateThume()
	 */
	@Override
	public void generateThume() {
		super.generateThume();
		// The lock allows only one thread to add and load a thumbnail batch at a time; th is read
		// when run executes, not when the thread is created.
		Thread thread = new Thread(new Runnable()
		{

			public void run() 
			{
				lock.lock();
				mTHandleLogic.addThumbHandle(th);	
				System.out.println("logic");
				mTHandleLogic.loadThumbImage();
				System.out.println("Image");
				lock.unlock();
			}
			
		});
		thread.start();
		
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
		// non-empty and at least as long as the batch.
		if(thumbHandle.getIntoPath().equals(browse_path.toString()) && getFileInfoList().size()>=thumbHandle.getThumbHandleFileList().size() && getFileInfoList().size()!=0)//同级目录
		{
			boolean bAlterFlag = false;
			
			// Matches each batch entry by name against every shown item, so duplicate names all
			// receive the same thumbnail path.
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
				handlerSendEmptyMessage(STOP_LOAD);
			}

		}

	}
	

	/*
	 * 是否是共享根目录
	 * 
	 * */
	private boolean isRootPath(String path)
	{
		// Uses exact string equality, so a path with a trailing slash or a decoded form does not
		// count as a root.
		boolean isRoot = false;
		
		for(int i=0;i<mSharePathList.size();i++)
		{
			if(path.equals(mSharePathList.get(i).toString()))
			{
				isRoot = true;
				break;
			}
		}
		
		return isRoot;
	}

	public void RecallHandleTaskReceiveInfo(TaskSend tasksend, TaskReceive taskreceive) 
			throws IOException {
		/**
		 * Recall type 1: success, 3: error, 4: exception, 2: process.
		 * The tasksend record is deleted for every type except process.
		*/

		
		if(taskreceive.getRecallType() == 1)
		{	
			recallHandleSuccess(tasksend, taskreceive);
			// The device counts as entered only after a successful answer.
			setIntoDevice(true);
		}
		else if(taskreceive.getRecallType() == 3)
		{
			recallHandleError(tasksend, taskreceive);
		}
		else if(taskreceive.getRecallType() == 4)
		{
			recallHandleException(tasksend, taskreceive);						
		}
		else if(taskreceive.getRecallType() == 2)
		{
			recallHandleProcess(tasksend,taskreceive);						
		}
		
		// Cleared for every recall type, including process updates.
		setIntoingDir(false);//finished list
		if(taskreceive.getRecallType() != 2)
		{
			//Deleted call tasksend
			App.mSaveTaskSendList.DeleteTaskSendRecode(tasksend); 
		}
	}
	
	/**
	 * success handle
	 * 
	 * @param	tasksend
	 * @param	taskreceive
	 */
	private void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive)
	{
		if(tasksend.getTaskSendInfo().getTaskTypeID() == 410)
		{
			getTempFileInfoList().clear();
			
			//android 请求设备获得共享目录列表回调
			
			mSharePathList.clear();
			
			AclDirList adlist = new AclDirList();
			// The new instance is discarded; the received data is cast to AclDirList.
			adlist = (AclDirList)taskreceive.getReceiveData();
			for(int i=0;i<adlist.getListAclInfo().size();i++)
			{
				AclPathInfo rf = (AclPathInfo)adlist.getListAclInfo().get(i);
				FileinfoBean fb = new FileinfoBean();
				try {
					// If decoding fails the name stays unset, but the bean is still added.
					fb.setmFName(URLDecoder.decode(rf.getName(),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				fb.setmFPath(rf.getPath());
				fb.setmFType("0");
				getTempFileInfoList().add(fb);
				
				// The raw path is stored, not a decoded one, so it equals the mFPath that a later
				// click passes to isRootPath.
				mSharePathList.add(fb.getmFPath());
			}

		}
		else if(tasksend.getTaskSendInfo().getTaskTypeID() == 2102)
		{
			getTempFileInfoList().clear();
			
			//android 请求WEBDAV_PROFIND互动

			ReceiveWebdavProfindFileList rwpf = new ReceiveWebdavProfindFileList();
			rwpf = (ReceiveWebdavProfindFileList)taskreceive.getReceiveData();
			
			for(int i=0;i<rwpf.getListFolderInfo().size();i++)
			{
				ReceiveWebdavProfindFileInfo rf = (ReceiveWebdavProfindFileInfo)rwpf.getListFolderInfo().get(i);
				
				// Skips only an entry whose name is exactly ".Thumbs".
				if(!"/.Thumbs/".equals("/"+rf.getFileName()+"/"))
				{
					FileinfoBean fb = new FileinfoBean();
					try {
						fb.setmFName(URLDecoder.decode(rf.getFileName(),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					fb.setmFPath( rf.getFilePath());
					fb.setmFType("0");
					getTempFileInfoList().add(fb);
				}
				
			}
			
			// App entries are typed by file name, and only those whose type is "2" are kept; the
			// rest are dropped.
			for(int i=0;i<rwpf.getListAppInfo().size();i++)
			{
				ReceiveWebdavProfindFileInfo rf = (ReceiveWebdavProfindFileInfo)rwpf.getListAppInfo().get(i);
				
				FileinfoBean fb = new FileinfoBean();
				try {
					fb.setmFName(URLDecoder.decode(rf.getFileName(),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				fb.setmFPath(rf.getFilePath());
				fb.setmFSize(UtilTools.FormetFileSize(rf.getFileSize()));
				fb.setmFType(UtilTools.getFileType(rf.getFileName()));
				
				if(fb.getmFType().equals("2"))
				{
					getTempFileInfoList().add(fb);
				}
			}
		}
		else if(tasksend.getTaskSendInfo().getTaskTypeID() == 2114)//del file
		{
			// The deleted path is read back from the parameters of the send, since the answer is
			// not used here.
			DeleteFile deleteFile = (DeleteFile)tasksend.getTaskSendInfo().getTaskPara();
			getDeleteFileList().add(deleteFile.getSendWebDavParam().getOpt());
			
			handlerSendEmptyMessage(3005);
		}
		
		// Delete answers skip the list refresh because they did not fill the temp list.
		if(tasksend.getTaskSendInfo().getTaskTypeID() != 2114)
		{
			refreshFileInfoList();
			// Another page is requested when this one came back full; otherwise the handler is
			// told to redraw.
			if(isGetMore())
			{
				intoPage();
			}
			else
			{
				//update page
				handlerSendEmptyMessage(3018);
				handlerSendEmptyMessage(3003);
				handlerSendEmptyMessage(3010);//刷新两个adapter
			}
			
		}
		
	}
	
	/**
	 * error handle
	 * 
	 * @param	tasksend
	 * @param	taskreceive
	 */
	private void recallHandleError(TaskSend tasksend, TaskReceive taskreceive)
	{
		// The error info is stored before the messages are posted, so their handlers can read it.
		seteInfo(taskreceive.getErrorinfo());
		
		if(tasksend.getTaskSendInfo().getTaskTypeID() == 410 
				|| tasksend.getTaskSendInfo().getTaskTypeID() == 2102)
		{
			handlerSendEmptyMessage(3013);
			handlerSendEmptyMessage(3003);
			// When a listing fails, the segment just appended is removed so browse_path again
			// names the folder still shown.
			if(mPathAppended)
			{
				backPath();
				mPathAppended = false;
			}
		}
		else if(tasksend.getTaskSendInfo().getTaskTypeID() == 2114)
		{
		}
		
	}
	
	/**
	 * exception handle
	 * 
	 * @param	tasksend
	 * @param	taskreceive
	 */
	private void recallHandleException(TaskSend tasksend, TaskReceive taskreceive)
	{
		// Exceptions change nothing here for any task type; the caller still clears the intoing
		// flag and deletes the send record.
		if(tasksend.getTaskSendInfo().getTaskTypeID() == 410 
				|| tasksend.getTaskSendInfo().getTaskTypeID() == 2102)
		{
			
		}
		else if(tasksend.getTaskSendInfo().getTaskTypeID() == 2114)
		{
		}
	}
	
	/**
	 * process handle
	 * 
	 * @param	tasksend
	 * @param	taskreceive
	 */
	private void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive)
	{
	}

	/* (non-Javadoc)
	 * @see com.wd.logic.PMSMainHandleLogic#intoPage()
	 */
	@Override
	public void intoPage()
	{
		super.intoPage();
		// Marks the next answer as another page of the same folder, and clears mPathAppended so
		// that a failed page does not strip the path.
		setSameDir(true);
		mPathAppended = false;
		queryFileList();
	}

	/**
	 * back dir
	 * 
	 */
	private void backPath()
	{		
		// Removes everything from the last "/" to the end, e.g. "/share/a/b" becomes "/share/a".
		int pos = browse_path.lastIndexOf("/");
		int end = browse_path.length();
		browse_path.delete(pos, end);	
	}
	
	/**
	 * set the path to a share root dir
	 * 
	 * @param	filePath
	 */
	private void addPath(String filePath)
	{
		browse_path.delete(0, browse_path.length());
		browse_path.append(filePath);	
	}
	
	/**
	 * append a sub dir to the path
	 * 
	 * @param	fileName
	 */
	private void addPath2(String fileName)
	{		
		// Adds the separator before the name converted by getUTF8Info, e.g. "/share" plus "a"
		// gives "/share/a".
		browse_path.append("/" + UtilTools.getUTF8Info(fileName));	
	}
	
	/**
	 * is get more file，because every page data is 200
	 * 
	 * @return	Boolean
	 */
	private boolean isGetMore()
	{
		System.out.println("TempFileInfoList().size()"+ getTempFileInfoList().size());
		// More pages exist when the temp list is non-empty and the shown list holds at least
		// curpage*200 items: on page 1, 200 items give true and 150 give false.
		return !(getTempFileInfoList().size() == 0 || curpage*200 > getFileInfoList().size() 
				|| getTempFileInfoList().size() == 0);
	}

}
