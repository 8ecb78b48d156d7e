/*
 * Runs a queue of file transfers between the app and a device (upload 1001, download 1002, copy
 * 1005), one task at a time, by sending commands through DeviceJNIDaoImpl and advancing on each
 * reply. Replies enter through RecallHandleTaskReceiveInfo and are routed by recall type and by
 * the task type ID of the command they answer. A fresh task walks a chain: property query, then
 * space check, then the transfer command. The head of mDownUpTaskList is the working task, cached
 * in dub. When it ends, it moves to mDownUpCompleteList, the Handler gets a message code, and
 * sendNextTaskCommand starts the next task. mCommandBeginFlag keeps a second chain from starting
 * while one runs.
 */
package com.wd.logic;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import com.wd.app.App;
import com.wd.bean.DownUpBean;
import com.wd.bean.FileinfoBean;
import com.wd.common.UtilTools;
import com.wd.dao.DeviceJNIDaoImpl;
import com.wd.jnibean.receivestruct.receivestoragestruct.PartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.PartInfoList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveCopyFileSpeed;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveUploadFileRangeGet;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.utils.DeleteFromGallery;
import com.wd.utils.JudgeMultiMediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DownUpOptList 
{
	
	/**
	 * Task being driven right now; set from the queue head by sendNextTaskCommand and read by the
	 * send and check methods, so those must only run after it is set.
	 */
	DownUpBean dub;
	/**
	 * Task type and command IDs of the last transfer command sent, recorded by setOptList so
	 * cancelTask can name it; for example, a copy records 2117 and 10.
	 */
	private int optListCommandID = 0;
	private int optListTaskSendID =0;
	/**
	 * Set to the cancelled command ID by cancelTask; the copy reply paths compare it with 10, the
	 * copy command ID, to stop polling or fail the copy, then reset it to 0.
	 */
	private int currCancelCommandID = 0;
	private List<DownUpBean> mDownUpTaskList = null;
	private List<DownUpBean> mDownUpCompleteList = null;
	private List<FileinfoBean> mDownUpCompleteRecord = null;
	private List<String>mDirReflush = null;
	private Handler mHandler=null;
	private Context mContext = null;
	/**
	 * True while a command chain is in flight; it is cleared when the queue empties or the device
	 * is offline, and that is what lets sendTaskCommand start a new chain.
	 */
	private boolean mCommandBeginFlag=false;
	/**
	 * Set true once a task succeeds so late copy-progress replies no longer overwrite the percent;
	 * sendCopyFile clears it again.
	 */
	private boolean mIsStopCopy=false;
	/**
	 * Guards mDownUpCompleteRecord between setFileToCompareList and clearFileCompareList.
	 */
	private Lock lock = new ReentrantLock();
	/**
	 * True when the head task was already flagged current, meaning it is being resumed rather than
	 * started.
	 */
	private boolean isCurrTransfer=false;
	/**
	 * Path of the last file chosen for media scanning by isScanTheFile; read by scanTheFile and by
	 * the download step of sendNextTaskCommandFindMemory.
	 */
	private String scanPath = "";
	
    public DownUpOptList()
    {
        mDownUpTaskList=new ArrayList<DownUpBean>();
        mDownUpCompleteList=new ArrayList<DownUpBean>();
        mDownUpCompleteRecord=new ArrayList<FileinfoBean>();
        setmDirReflush(new ArrayList<String>());        
    }
    
	public List<DownUpBean> getmDownUpTaskList() {
		return mDownUpTaskList;
	}

	public void setmDownUpTaskList(List<DownUpBean> mDownUpTaskList) {
		this.mDownUpTaskList = mDownUpTaskList;
	}

	public List<DownUpBean> getmDownUpCompleteList() {
		return mDownUpCompleteList;
	}

	public void setmDownUpCompleteList(List<DownUpBean> mDownUpCompleteList) {
		this.mDownUpCompleteList = mDownUpCompleteList;
	}
	
	public List<FileinfoBean> getmDownUpCompleteRecord() {
		return mDownUpCompleteRecord;
	}

	public void setmDownUpCompleteRecord(List<FileinfoBean> mDownUpCompleteRecord) {
		this.mDownUpCompleteRecord = mDownUpCompleteRecord;
	}
	
	public List<String> getmDirReflush() {
		return mDirReflush;
	}

	public void setmDirReflush(List<String> mDirReflush) {
		this.mDirReflush = mDirReflush;
	}

	/**
	 * Reply types: 1 goes to the success handler, 3 to the error handler and 2 to the progress
	 * handler, while 4 is ignored. Every reply except progress also deletes the saved TaskSend
	 * record.
	 */
	public void RecallHandleTaskReceiveInfo(TaskSend tasksend,TaskReceive taskreceive)
	{	
		if(taskreceive.getRecallType() == 1)
		{
			recallHandleSuccess(tasksend, taskreceive);
		}
		else if(taskreceive.getRecallType() == 3)
		{
			recallHandleError(tasksend, taskreceive);
		}
		else if(taskreceive.getRecallType() == 4)
		{
			
		}
		else if (taskreceive.getRecallType() == 2) //进度
		{
			recallHandleProcess(tasksend,taskreceive);
		}
		if(taskreceive.getRecallType()  !=  2)          
		{
			App.mSaveTaskSendList.DeleteTaskSendRecode(tasksend);
		}
	}
	
	// 收到成功报文
	private void recallHandleSuccess(TaskSend tasksend,TaskReceive taskreceive)
	{
		// Successful replies to the transfer commands 2111, 2112, 2117, 2118 and 2120 complete the
		// current task.
		if((tasksend.getTaskSendInfo().getTaskTypeID() == 2111)||
		   (tasksend.getTaskSendInfo().getTaskTypeID() == 2112)||
		   (tasksend.getTaskSendInfo().getTaskTypeID() == 2117)||
		   (tasksend.getTaskSendInfo().getTaskTypeID() == 2118)||
		   (tasksend.getTaskSendInfo().getTaskTypeID() == 2120)) 
		{
			fileTransferSuccess();
		}
		else if(tasksend.getTaskSendInfo().getTaskTypeID() == 2101) //--收到盘的属性
		{
			if (propFileIsExists(tasksend, taskreceive))
			{
				mHandler.sendEmptyMessage(3011);
			}
			else
				sendNextTaskCommandFindMemory();
		}
		else if (tasksend.getTaskSendInfo().getTaskTypeID() == 609)//--收到盘内存信息 
		{
			// A refused upload posts 1001 and a refused copy posts 1005; either way the chain
			// stops at this point.
			if(!uploadPathSizeisOK(tasksend,taskreceive))//-----上传的路径设备上无此路径或空间不能满足需要，拒绝该文件的上传
			{
				if(dub.getmOptType() == 1001)
				{
					mHandler.sendEmptyMessage(1001);
				}
				else if(dub.getmOptType() == 1005)
				{
					mHandler.sendEmptyMessage(1005);
				}
			}
			else
				sendNextTaskCommandAfter();
		}
		else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2119) 
		{					
			// The device reported how much of the upload it already holds, so the upload resumes
			// from that offset with opt 2.
			ReceiveUploadFileRangeGet rfr = (ReceiveUploadFileRangeGet) taskreceive.getReceiveData();				
			sendUploadRangeFile(dub,rfr.getTmpRange(),2);
		}
		else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2121) 
		{
			
			ReceiveCopyFileSpeed rcfs=(ReceiveCopyFileSpeed)taskreceive.getReceiveData();
			// Copy status reply: 0 fails the task, 1 completes it and 2 means it is still running.
			if(rcfs.getStatus()==0)	//复制失败
			{
				fileTransferFailed();
			}
			else if(rcfs.getStatus()==1)//复制成功
			{
				fileTransferSuccess();
			}
			else if(rcfs.getStatus()==2)//正在进行中
			{
				// A cancel of the copy command (10) ends polling here and resets the marker,
				// leaving the task where it is.
				if(currCancelCommandID == 10)
				{
					currCancelCommandID = 0;
				}
				else
				{
					getCopyProgress(rcfs.getProcess());
			
					// Polls again after three seconds on a new thread so the reply callback is not
					// blocked; each status-2 reply schedules the next poll.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
								sendCopyFileSpeed();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();	
				}
			}					
		}
	}
	
	//收到进度报文
	private void recallHandleProcess(TaskSend tasksend,TaskReceive taskreceive)
	{
		// Progress is applied to the queue head; the reply data is the percent as an Integer, and
		// only values passing isRefresh reach the Handler as 3004.
		DownUpBean dub = mDownUpTaskList.get(0);
		
		Integer iReceive =(Integer)taskreceive.getReceiveData();
		if(isRefresh(iReceive))
		{
		  iReceive.toString().equals("0");
		  dub.setmDPercent(iReceive.toString());
		  if(mHandler!=null)
			mHandler.sendEmptyMessage(3004);		  
		}
	}
	
	//收到错误报文
	private void recallHandleError(TaskSend tasksend,TaskReceive taskreceive)
	{
		// If the device is offline, the task keeps its current flag and the chain simply stops, so
		// the next sendNextTaskCommand resumes it through the isCurrTransfer path.
		if((tasksend.getTaskSendInfo().getTaskTypeID() == 2111)||
				   (tasksend.getTaskSendInfo().getTaskTypeID() == 2112)||
				   (tasksend.getTaskSendInfo().getTaskTypeID() == 2118)||	
				   (tasksend.getTaskSendInfo().getTaskTypeID() == 2119)||
				   (tasksend.getTaskSendInfo().getTaskTypeID() == 2120))
		{
			if(App.isDeviceLineOff())//当设备离线时，暂停命令下发
			{
				mCommandBeginFlag = false;
            } 
			else 
		        fileTransferFailed();
			}
			else if(tasksend.getTaskSendInfo().getTaskTypeID() == 2101)
			{		
				// A failed property query is treated like the file not existing, so the space
				// check still runs.
				sendNextTaskCommandFindMemory();
			}
			else if (tasksend.getTaskSendInfo().getTaskTypeID() == 609) 
			{
				// A failed space query skips the check and goes straight to the transfer.
				sendNextTaskCommandAfter();
			}
			else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2117)
			{
                // An error on the copy start is not final: unless the device is offline or a copy
                // cancel is pending, the status poll decides the outcome.
                if (App.isDeviceLineOff()) {
                	mCommandBeginFlag = false;
                } 
                else if(currCancelCommandID == 10)
            	{
            		currCancelCommandID = 0;
            		fileTransferFailed();
            	}
            	else sendCopyFileSpeed();
				
			}
			else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2121) 
			{
				
				// Poll errors keep polling while the device is online.
				if (App.isDeviceLineOff()) {
	                mCommandBeginFlag =false;
	            } else {
	                sendCopyFileSpeed();
	
	            }
			}
	}
	
	/**
	 * Does nothing while a chain is running, since each finished task calls sendNextTaskCommand
	 * itself.
	 */
	public void sendTaskCommand()
	{
		if(!mCommandBeginFlag)              
		{
			mCommandBeginFlag=true;         
			sendNextTaskCommand();
		}
	}
	
	//发送下一条任务命令
	public void sendNextTaskCommand()
	{
		
		if (App.isDeviceLineOff())//当设备离线时，暂停文件操作
		{
            mCommandBeginFlag = false;
        }
		else
		{
		  // An empty queue ends the chain; otherwise the head becomes dub and is flagged current,
		  // and isCurrTransfer remembers whether it already was.
		  int size=mDownUpTaskList.size();
		  if(size==0)
		  {
		    mCommandBeginFlag=false;
		  }
		  else
		  {
			dub=mDownUpTaskList.get(0); 
			isCurrTransfer = false;
			if(dub.getIsCurOpt())
			{
				isCurrTransfer = true;
			}
			dub.setIsCurOpt(true);
            // A resumed task skips the property and space checks: uploads query the received range
            // (4003), downloads send a range download (4002), and copies go straight back to
            // status polling.
            if (isCurrTransfer) {
                String filePath = "";
                String fileSavePath = dub.getmDSavePath() + "/" + dub.getmDName();

				if (dub.getmOptType() == 1001)//文件上传
				{
					// 文件支持分片上传，直接从断点位置继续上传
					dub.setmReTransfer(4003);
					sendUploadFile(dub, filePath);
				}
				else if(dub.getmOptType() == 1002)//文件下载
				{
					// 文件支持分片下载，直接从断点位置继续下载
					dub.setmReTransfer(4002);
					sendDownladFile(dub,filePath,fileSavePath);
				}
				else if(dub.getmOptType() == 1005)//文件复制粘贴
				{
					sendCopyFileSpeed();
			    }				
			}
			else 
			{
				// Fresh task: uploads and copies first query the target's properties, while
				// downloads check for a local file unless a range re-download (4002) is set.
				if(dub.getmOptType() == 1001)
				{
					sendPropFile(dub);//文件【上传】时，先发送打开盘命令，获取磁盘内存命令
				}
				else if(dub.getmOptType() == 1002)
				{
					if(dub.getmReTransfer() == 4002)//文件支持分片下载，需要重下，直接发送命令
					{
						sendNextTaskCommandFindMemory();
					}
					else 
					{
						if (propLocalFileExist(dub))
						{
							mHandler.sendEmptyMessage(3011);
						}
						else
							sendNextTaskCommandFindMemory(); //文件【下载】时，先确定其是否具有下载空间
					}
				}
				else if(dub.getmOptType() == 1005)
				{
					sendPropFile(dub);//文件【复制/粘贴】时，先发送打开属性命令
				}
			}
		 }
		}
	}
	
	
	/**
	 * Second step of a fresh task: uploads and copies ask the device for disk info, while
	 * downloads check local free space here and either post 1002 or continue.
	 */
	@SuppressLint("SdCardPath")
	public void sendNextTaskCommandFindMemory()
	{
		if(dub.getmOptType() == 1001)//上传
		{
			sendDiskMemory();
		}
		else if(dub.getmOptType() == 1002)//下载
		{
			if (!this.sdcardIsStore()) {
				mHandler.sendEmptyMessage(1002);
			}
			else
			{
				String strPath=UtilTools.getInfoUTF8toStr(dub.getmDSavePath()+"/"+dub.getmDName());	
				// Only when scanPath begins with /sdcard is that literal prefix in strPath
				// replaced by the external storage directory.
				if(scanPath.indexOf("/sdcard")== 0)
				{					
					String defaultSDCardPath = Environment.getExternalStorageDirectory().toString();
				 	strPath = strPath.replace("/sdcard", defaultSDCardPath);
				}
                // Removes any gallery entry for an image or video at the save path before the
                // download writes there.
                DeleteFromGallery deleteGallery=new DeleteFromGallery(mContext,strPath);
                if (JudgeMultiMediaType.isImageFileType(strPath)) {

                	deleteGallery.deletePicFromGallery();
                }
                else if (JudgeMultiMediaType.isVideoFileType(strPath)) {
                	deleteGallery.deleteVideoFromGallery();
                }
                sendNextTaskCommandAfter();
			}
		}
		else if(dub.getmOptType() == 1005)
		{
			sendDiskMemory();
		}
	}
	
	/**
	 * Sends the transfer itself for dub, choosing upload, download or copy by operation type.
	 */
	public void sendNextTaskCommandAfter()
	{
		String filePath = "";
        String fileSavePath = dub.getmDSavePath() + "/" + dub.getmDName();
        System.out.println(filePath);
        
        if(dub.getmOptType() == 1001)//文件上传
		{
			sendUploadFile(dub, filePath);
		}
		else if(dub.getmOptType() == 1002)//文件下载
		{
			sendDownladFile(dub,filePath,fileSavePath);
		}
		else if(dub.getmOptType() == 1005)//文件复制粘贴
		{
			sendCopyFile(dub, filePath, fileSavePath);
		}		
	}
	
	public void setHandler(Handler handler)
	{
		mHandler=handler;
	}
	
	public Handler getHandler()
	{
		return mHandler;
	}
	
	public void setContext(Context context)
	{
		mContext=context;
	}	
	
	//判断是否刷新
	private boolean isRefresh(int percent)
	{
		// Lets only even percents and 100 through, halving Handler traffic: 37 gives false and 38
		// gives true.
		int p=percent%2;
		if((p==0)||(percent==100))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Updates the head task's percent and posts 3004 unless mIsStopCopy was set by a completed
	 * task.
	 */
	private void getCopyProgress(int process)
	{
		DownUpBean dub = mDownUpTaskList.get(0);
	    if(!mIsStopCopy)
	    {
	    	dub.setmDPercent(new StringBuilder(String.valueOf(process)).toString());
	    	if(mHandler!=null)
	      	mHandler.sendEmptyMessage(3004);
	    }
	}
	
	private void setFileToCompareList(DownUpBean dub)
	{
       // Tasks marked 2004 are never recorded. mWhereFile is 1 for uploads and copies and 2 for
       // downloads, and the path is the save path plus the name.
       if(dub.getmCompareType()!=2004)
       {
        	FileinfoBean item=new FileinfoBean();   
  			item.setmFType(dub.getmDType()); //文件类型
  			item.setmFSize(dub.getmDSize()); //文件大小
  			item.setmFName(dub.getmDName()); //文件名
  			item.setmFNameLowerCase(dub.getmDName().toLowerCase(Locale.getDefault()));
  			item.setmFPath(dub.getmDSavePath()+"/"+dub.getmDName());
  			if(dub.getmOptType() == 1001)//文件上传
  			{
  				item.setmWhereFile(1);
  			}
  			else if(dub.getmOptType() == 1002)//文件下载
  			{
  				item.setmWhereFile(2);
  			}
  			else if(dub.getmOptType() == 1005)//文件复制粘贴
  			{
  				item.setmWhereFile(1);
  			}		
  			item.setmFLimit("r");
  			item.getmFType().equals("3");
  			lock.lock();
  			mDownUpCompleteRecord.add(item);			
  			lock.unlock();
          }
	}
	
	public void clearFileCompareList()
	{
			lock.lock();
			mDownUpCompleteRecord.clear();	
			lock.unlock();
    }	
	
	//获取新文件的删除ID
	public static int getDeleteIdx()
	{
		
		// Works on the shared App.downUpOptList: an empty queue gives 1, otherwise the last queued
		// task's delete tab plus one, so a last tab of 5 gives 6.
		int deleteIdx = -1;
		if(App.downUpOptList.getmDownUpTaskList().size() == 0)//如果为第一条添加的数据，固定为1
		{
			deleteIdx = 1;
		}
		else{
			int i = App.downUpOptList.getmDownUpTaskList().size() - 1;
			if (i >= 0) {
                DownUpBean mDownUpBean = (DownUpBean) App.downUpOptList.getmDownUpTaskList().get(i);
                deleteIdx = mDownUpBean.getDeleteTab() + 1;
			}
		}
		return deleteIdx;
	}
	
	//取消当前任务
	public void cancelTask()
	{	
		// Remembers which command is being cancelled so the copy reply paths can recognise a
		// cancel of command 10.
		currCancelCommandID = optListCommandID;
		DeviceJNIDaoImpl.cancelTask(optListTaskSendID, optListCommandID,this);
	}

	/**
	 * Called by each transfer send just before its device call, so cancelTask targets the transfer
	 * command last sent.
	 */
	private void setOptList(int taskSendId, int commandId)
	{
		this.optListCommandID = commandId;
		this.optListTaskSendID = taskSendId;
	}
	
	public int getOptListCommandID() {
		return optListCommandID;
	}

	public void setOptListCommandID(int optListCommandID) {
		this.optListCommandID = optListCommandID;
	}

	public int getOptListTaskSendID() {
		return optListTaskSendID;
	}

	public void setOptListTaskSendID(int optListTaskSendID) {
		this.optListTaskSendID = optListTaskSendID;
	}

	//文件【下载】时，判断其存储路径是否存在相同的文件
	private boolean propLocalFileExist(DownUpBean dub)
	{	
	    // Decodes the save path and appends the plain name; returns true when anything, file or
	    // folder, exists there.
	    boolean fexist=true;	
	    String fileSavePath = UtilTools.getInfoUTF8toStr(dub.getmDSavePath())+"/"+dub.getmDName();			
		File downfolder = new File(fileSavePath);
		if(!downfolder.exists()) 
		{
			fexist = false;		
		}	
		return fexist;
	}
	
	//如果sd卡本剩余空间大于要下载的文件，返回yes
	private boolean sdcardIsStore()
	{
		// True only when free space at the save path strictly exceeds the file size; equal sizes
		// fail.
		long siz3=UtilTools.getCardMemorySize(dub.getmDSavePath());
	   	return siz3>dub.getmDLSize();		 	
	}
	
	//发送复制进度命令
	private void sendCopyFileSpeed()
	{
		String filePath;
		dub.getmDPath();
		// The device path must contain /data/, and the part from its first occurrence is sent, so
		// x/data/a.txt becomes /data/a.txt; without it, substring throws.
		int idx = dub.getmDPath().indexOf("/data/");
        filePath = dub.getmDPath().substring(idx, dub.getmDPath().length());
        String path=dub.getmDSavePath() + "/" + UtilTools.getUTF8Info(dub.getmDName());
		DeviceJNIDaoImpl.sendCopyFileSpeed(filePath,path,this);
	}
	
	//发送磁盘内存信息
	private void sendDiskMemory()
	{
		DeviceJNIDaoImpl.sendAllDiskInfo(this);
	}
	
	//发送打开文件属性命令
	private void sendPropFile(DownUpBean dub)
	{
	    // The device-side target is the save path plus the UTF-8 encoded name.
	    String filePath=dub.getmDSavePath() + "/" + UtilTools.getUTF8Info(dub.getmDName());
		DeviceJNIDaoImpl.sendPropFileCommand(filePath,11,null,this,0);
	}
	
	private void sendUploadRangeFileGet(DownUpBean dub)
	{
	    String filePath=dub.getmDSavePath() + "/" + UtilTools.getUTF8Info(dub.getmDName());
	    // Range query before resuming an upload; its reply is handled under 2119.
	    setOptList(2119,12);
		DeviceJNIDaoImpl.sendUploadFileRangeGet(filePath,this);
	}
	
	private void sendUploadRangeFile(DownUpBean dub,long range,int opt)//上传
	{
		String filePath=dub.getmDPath();
		// opt is 1 for a fresh upload from offset 0 and 2 for a resume from the offset the device
		// reported.
		setOptList(2120,13);
		DeviceJNIDaoImpl.sendUploadRangeFile(filePath,dub.getmDSavePath(),range,opt,this);
	}
	
	private void sendUploadFile(DownUpBean dub,String filePath)//上传
	{
		dub.getmDPath();	
		// 4003 marks a resumed upload, which must first learn the range the device already holds.
		if(dub.getmReTransfer() == 4003)
		{
			sendUploadRangeFileGet(dub);
		}
		else
		{
			sendUploadRangeFile(dub,0,1);
		}
	}
	
	private void sendDownladFile(DownUpBean dub,String filePath,String fileSavePath)//下载
	{		
		// Same /data/ trimming as the copy poll; a range download records 2118/7 and a plain one
		// 2111/8, and each command ID matches the argument passed to the device call.
		int idx = dub.getmDPath().indexOf("/data/");
		String s = dub.getmDPath().substring(idx, dub.getmDPath().length());
		String savePath = UtilTools.getInfoUTF8toStr(fileSavePath);
		
		//断点续传
		if(dub.getmReTransfer() == 4002)
		{
			setOptList(2118, 7);
			DeviceJNIDaoImpl.sendDownloadRangeCommand(s, savePath,7,null,this);
		}
		else
		{
			setOptList(2111, 8);
			DeviceJNIDaoImpl.sendDownloadCommand(s, savePath,8,null,this);
		}
	}
	
	private void sendCopyFile(DownUpBean dub,String filePath,String fileSavePath)//复制粘贴
	{
		// Records 2117/10 before sending so a cancel can target the copy, then clears mIsStopCopy
		// and shows 0 percent so poll replies can update it.
		setOptList(2117, 10);
		int idx = dub.getmDPath().indexOf("/data/");
		DeviceJNIDaoImpl.sendCopyFileCommand(dub.getmDPath().substring(idx, dub.getmDPath().length()), dub.getmDSavePath()+"/"+UtilTools.getUTF8Info(dub.getmDName()),10,this);
		mIsStopCopy=false;
		getCopyProgress(0);
	}
	
	private boolean propFileIsExists(TaskSend tasksend,TaskReceive taskreceive)
	{
		boolean fexist=false;
		ReceiveWebdavProfindFileList rwpf = new ReceiveWebdavProfindFileList();
		rwpf = (ReceiveWebdavProfindFileList)taskreceive.getReceiveData();
		// True when any listed entry's decoded name equals the task's name; a null or empty
		// listing counts as not existing.
		if(rwpf!=null)
		{
			if (rwpf.getListAppInfo().size() >= 1)
			{
				for (int i = 0; i < rwpf.getListAppInfo().size(); i++)
				{
					ReceiveWebdavProfindFileInfo rf = (ReceiveWebdavProfindFileInfo) rwpf.getListAppInfo().get(i);
					
					if(UtilTools.getInfoUTF8toStr(rf.getFileName()).equals(dub.getmDName())) 
					{
						fexist=true;
					}
				}	
			}
			else
			{
				fexist=false;
			}
		}
		else
		{
			fexist=false;
		}
		return fexist;		
	}

	/**
	 * Sets mCommandBeginFlag and then blocks in goPause while go is false; goStart sets go and
	 * wakes one waiter, and go is volatile and public so another thread can flip it.
	 */
	public class DeviceLineOffMonitor implements Runnable {
		public volatile boolean go = true;

		public synchronized void goStart() throws InterruptedException {
			this.go = true;
			this.notify();
		}

		public synchronized void goPause() throws InterruptedException {
			while (!this.go) {
				this.wait();
			}
		}

		@Override
		public void run() {
			mCommandBeginFlag = true;
			try {
				this.goPause();
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Ends the current task without transferring, like a failure but posting 3002 instead of 3003;
	 * its 2004 mark keeps it out of the comparison record. It then starts the next task.
	 */
	public void sendNextComdAnddelNoOverrideF()
	{
		boolean bFind=false;
		int i=0;
		for(i=0;i<mDownUpTaskList.size();i++)
		{
			if(mDownUpTaskList.get(i).getIsCurOpt())
			{
				bFind=true;
				break;
			}
		}
	    if(bFind)
	    {
	        mDownUpTaskList.get(i).setIsCurOpt(false);
	        mDownUpTaskList.get(i).setmCompareType(2004);
	        mDownUpCompleteList.add(mDownUpTaskList.get(i));
	        setFileToCompareList(mDownUpTaskList.get(i));
	        mDownUpTaskList.remove(i);
	  	}
	
	   	if(mHandler!=null)
	  	mHandler.sendEmptyMessage(3002);	
	   	
        sendNextTaskCommand();//删除当前下载项以后，继续发送下一条命令	  	

	}
	
	private boolean uploadPathSizeisOK(TaskSend tasksend,TaskReceive taskreceive)
	{	
		PartInfoList pil = new PartInfoList(); 
		pil=(PartInfoList)taskreceive.getReceiveData();
		boolean canUpload = false;
		if(pil!=null)
		{			
			// Checks each partition whose path appears in the save path: save /mnt/sda1/pics with
			// partition /mnt/sda1 at 500 free and a 200 file gives true at once.
			if (pil.getmListPartInfo().size() >= 1)
			{
				for (int i = 0; i < pil.getmListPartInfo().size(); i++) {
					PartInfo rf = (PartInfo) pil.getmListPartInfo().get(i);
					
					if(isExistThisPath(rf.getPath())) {
						canUpload=isMemoryNotLarge(rf.getFree()); 
						if(canUpload) //任一分区空间满足，即可上传
							return canUpload;
					}
				}	
			}
			else
			{
				canUpload=false;
			}
		}
		else
		{
			canUpload=false;
		}
		return canUpload;		
	}
	
	private boolean isExistThisPath(String path)
	{
		// Substring match anywhere in the save path, not a prefix test.
		return dub.getmDSavePath().indexOf(path)!=-1;
	}
	private boolean isMemoryNotLarge(long size)
	{
		boolean canUpload=false;
		long mSize=dub.getmDLSize();
		if(mSize<size)
			canUpload=true;
		return canUpload;
	}
	
	private boolean isScanTheFile(int i)
	{	boolean scanthefile = false;
		// Types 2 and 1 are scanned after any transfer and type 3 only after downloads; as a side
		// effect, scanPath is set.
		if(mDownUpTaskList.get(i).getmDType().equals("2")  //视频和图片需要进行媒体库的刷新
		  ||mDownUpTaskList.get(i).getmDType().equals("1")||(mDownUpTaskList.get(i).getmDType().equals("3")
		  &&mDownUpTaskList.get(i).getmOptType()==1002))
		{
			scanPath = App.downUpOptList.getmDownUpTaskList().get(i).getmDSavePath()+"/"+App.downUpOptList.getmDownUpTaskList().get(i).getmDName();
	        scanthefile = true;
		}
		return scanthefile;
	}
	/**
	 * Finds the task by its current flag rather than assuming the head, scans it into the media
	 * store if needed, marks it 2003, moves and records it, posts 3002, and stops late copy
	 * progress. If no task is flagged, only the message and the next command happen.
	 */
	private void fileTransferSuccess(){
		boolean bFind=false;
		int i=0;
		for(i=0;i<mDownUpTaskList.size();i++)
		{
			if(mDownUpTaskList.get(i).getIsCurOpt())
			{
				bFind=true;
				break;
			}
		}
	    if(bFind)
	    {
	    	if (isScanTheFile(i))
	    	{
                scanTheFile();
            }
	    	
	        mDownUpTaskList.get(i).setIsCurOpt(false);
	        mDownUpTaskList.get(i).setmCompareType(2003); 
	        mDownUpCompleteList.add(mDownUpTaskList.get(i));
	        setFileToCompareList(mDownUpTaskList.get(i));
	        mDownUpTaskList.remove(i);
	  	}
	
	   	if(mHandler!=null)
	  	mHandler.sendEmptyMessage(3002);							
	   	mIsStopCopy=true;
        sendNextTaskCommand();
        
	}
	
	/**
	 * Same search as on success, but it marks the task 2004, skips scanning and the record, and
	 * posts 3003.
	 */
	private void fileTransferFailed(){
		boolean bFind=false;
		int i=0;
		for(i=0;i<mDownUpTaskList.size();i++)
		{
			if(mDownUpTaskList.get(i).getIsCurOpt())
			{
				bFind=true;
				break;
			}
		}
	    if(bFind)
	    {
	        mDownUpTaskList.get(i).setIsCurOpt(false);
	        mDownUpTaskList.get(i).setmCompareType(2004);
	        mDownUpCompleteList.add(mDownUpTaskList.get(i));
	        mDownUpTaskList.remove(i);
	  	}
	
	   	if(mHandler!=null)		
	  	mHandler.sendEmptyMessage(3003);								
        sendNextTaskCommand();        
	}
	
	@SuppressLint("SdCardPath")
	public void scanTheFile(){
		
		String strPath=UtilTools.getInfoUTF8toStr(scanPath);	
		// Only paths under /sdcard, or containing both ext and card in any case, are inserted into
		// the media store.
		if(scanPath.indexOf("/sdcard")== 0 
				||scanPath.toLowerCase(Locale.getDefault()).indexOf("ext")>=0&&scanPath.toLowerCase(Locale.getDefault()).indexOf("card")>=0 )
		{	
			if(scanPath.indexOf("/sdcard")== 0)
			{
				String defaultSDCardPath = Environment.getExternalStorageDirectory().toString();
				strPath = strPath.replace("/sdcard", defaultSDCardPath);
			}
			String mimetype = JudgeMultiMediaType.getMimeType(strPath);
			if (JudgeMultiMediaType.isImageFileType(strPath)) {//image
	        	if(mimetype.equals("<unknown>"))
	        		mimetype="image/*";
	            ContentValues valuesImage = new ContentValues();
	            valuesImage.put(MediaStore.Images.Media.DATA, strPath);
	            valuesImage.put(MediaStore.Images.Media.MIME_TYPE, mimetype);
	            valuesImage.put(MediaStore.Images.Media.DATE_ADDED,System.currentTimeMillis());
	            mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,valuesImage);
	        }
	        else if (JudgeMultiMediaType.isVideoFileType(strPath)) {//video       
	        	if(mimetype.equals("<unknown>"))
	        		mimetype="video/*";
	            ContentValues valuesVideo = new ContentValues();
	            valuesVideo.put(MediaStore.Video.Media.DATA, strPath);
	            valuesVideo.put(MediaStore.Video.Media.MIME_TYPE, mimetype);
	            valuesVideo.put(MediaStore.Video.Media.DATE_ADDED,System.currentTimeMillis());
	            mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,valuesVideo);
	        } 			
		}
	}

}
