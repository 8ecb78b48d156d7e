/*
 * Requests the device's disk list and disk removals through DeviceJNIDaoImpl, then handles the
 * asynchronous replies in RecallHandleTaskReceiveInfo by recall type and task type. Replies update
 * the stored disk list or the toast text and notify the screen with Handler messages 1001 and
 * 1002, while 1003 follows a removal request at once. insertedDiskInfo turns the stored list into
 * display beans and yields an empty list while the app counts as offline.
 */
package com.wd.logic;

import android.content.Context;
import android.os.Handler;

import com.wd.app.App;
import com.wd.app.AppInitGlobal;
import com.wd.bean.DiskInfoBean;
import com.wd.bean.DiskInfoSaveList;
import com.wd.dao.DeviceJNIDaoImpl;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import midatro.wd.activities.R;

public class MoreWinLogic 
{
    /**
     * Every bean built by insertedDiskInfo receives this same value as its disk ID.
     */
    public static final int BTN_ID=100000;
	
    private Handler mHandler;
    private Context mContext;
    private List<DiskInfoBean> diskList=new ArrayList<DiskInfoBean>();
    private DiskInfoList mDiskInfoList = new DiskInfoList();
    private String mShowMsg = "";   /**接口回调错误信息，Toast提示用*/
    
    public MoreWinLogic(Handler handler, Context context) 
    {
        mHandler = handler;
        mContext = context;

    }

    ////////////////////////////////业务流程///////////////////////////////////////////
    public void getDeviceDiskInfo()
    {
    	// The DAO gets this object so its reply comes back through RecallHandleTaskReceiveInfo.
    	DeviceJNIDaoImpl.sendGetDiskInfo(this);
    }
    
    public void sendExtractDiskLogic(String strDiskName)
    {
    	DeviceJNIDaoImpl.sendExtractDisk(strDiskName,this);
    	// Sent right after the request is issued, before any reply arrives.
    	mHandler.sendEmptyMessage(1003);
    }
    
    public void RecallHandleTaskReceiveInfo(TaskSend tasksend,TaskReceive taskreceive) throws IOException    //更界面用的消息都在此返回，再根据id 不同分别处理
    {
    	if (taskreceive.getRecallType() == 1) 	//正常返回
		{
    		recallHandleSuccess(tasksend,taskreceive);
    		 
		}
		else if (taskreceive.getRecallType() == 3)
		{
		   recallHandleError(tasksend,taskreceive);
		} 
		else if (taskreceive.getRecallType() == 4)
		{
           recallHandleException(tasksend,taskreceive);
		} 
		else if (taskreceive.getRecallType() == 2)
		{
			recallHandleProcess(tasksend,taskreceive);
		}
		
		// Every reply except type 2 ends the task and removes its record from the saved send list,
		// including recall types that no branch above handled.
		if(taskreceive.getRecallType() != 2 ){
			App.mSaveTaskSendList.DeleteTaskSendRecode(tasksend);
		}
    }
    
    private void recallHandleSuccess(TaskSend tasksend,TaskReceive taskreceive) 
    {
    	// Task 606 returns the disk list, which is copied in and announced by 1001 after 100 ms;
    	// task 610 is the removal result, shown through mShowMsg and message 1002.
    	if (tasksend.getTaskSendInfo().getTaskTypeID() == 606) 
    	{
    		
			DiskInfoList diskInfoList = (DiskInfoList) taskreceive.getReceiveData();
			
			copyDiskInfoList(diskInfoList.getmListDiskInfo());
			
			mHandler.sendEmptyMessageDelayed(1001, 100);
			
		}
		else if (tasksend.getTaskSendInfo().getTaskTypeID() == 610) 
		{   
			mShowMsg =mContext.getString(R.string.Remove_DISK_success);
			mHandler.sendEmptyMessage(1002);
		}
	
    }
    private void recallHandleError(TaskSend tasksend,TaskReceive taskreceive) 
    {		
    	if (tasksend.getTaskSendInfo().getTaskTypeID() == 410
				|| tasksend.getTaskSendInfo().getTaskTypeID() == 2114
				) {
			
			
		}
		else if (tasksend.getTaskSendInfo().getTaskTypeID() == 606) 
		{
		   
			// A failed 606 still sends 1001, so the screen refreshes from the previously stored
			// list.
			mHandler.sendEmptyMessageDelayed(1001, 100);  
		}
		else if (tasksend.getTaskSendInfo().getTaskTypeID() == 610) 
		{
			mShowMsg =mContext.getString(R.string.Remove_DISK_unsuccess);
			mHandler.sendEmptyMessage(1002);
		}
	
    }


    private void copyDiskInfoList(List<DiskInfo> diskinfoList) 
    {
    	// The stored list is replaced rather than merged, each DiskInfo copied through
    	// DiskInfoSaveList.copyValue.
    	mDiskInfoList.getmListDiskInfo().clear();
    	
    	for(int i = 0;i < diskinfoList.size();i++ )
    	{
    		mDiskInfoList.addListDiskInfo(DiskInfoSaveList.copyValue(diskinfoList.get(i)));
    	}
	}
	private void recallHandleException(TaskSend tasksend,TaskReceive taskreceive) 
	{
		
		 
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 410
				|| tasksend.getTaskSendInfo().getTaskTypeID() == 2102
				) {

			 

		}
		else if (tasksend.getTaskSendInfo().getTaskTypeID() == 606) {

		}
		
	}

	 
	private void recallHandleProcess(TaskSend tasksend,TaskReceive taskreceive) 
	{
		

	}
    
	
	
	public void insertedDiskInfo()
	{   
		// Clearing first means the offline return leaves getDiskList empty.
		diskList.clear();
		if(isLineOFF())
		{
			return ;
		}
		DiskInfoBean dinfo=new DiskInfoBean();
		for(int i=0;i< mDiskInfoList.getmListDiskInfo().size();i++)
		{
			DiskInfoBean dinfoinList=new DiskInfoBean();
			DiskInfo diskInfo = mDiskInfoList.getmListDiskInfo().get(i); 
			// Disks with no nickname or an empty second nickname are left out. A non-null first
			// name with a null second one is left out as well.
			if(diskInfo.getNicky()==null||diskInfo.getNickySecond()==null||diskInfo.getNickySecond().equals(""))
			{
				continue;
			}
			dinfoinList.setDiskName(diskInfo.getDiskName());
			dinfoinList.setNicky(diskInfo.getNicky());
			dinfoinList.setNickySecond(diskInfo.getNickySecond());
			dinfoinList.setDiskID(BTN_ID+"");
			diskList.add(dinfoinList);
		}
		
		
	}
	public List<DiskInfoBean> getDiskList() {
		return diskList;
	}
	public void setDiskList(List<DiskInfoBean> diskList) {
		this.diskList = diskList;
	}
	
	public  String  getRemoveName(String name)
	{
		return mContext.getString(R.string.Remove_DISK)+" "+name;
	}
	
	/**连接线上，是否是离线状态
	 * @return
	 */
	private boolean isLineOFF()
	{
		// Offline when the login record has both an empty ID and an empty IP, or when the
		// registered-device status equals 2.
		if ( (AppInitGlobal.login_registerinfo.getID().equals("") && AppInitGlobal.login_registerinfo.getIP().equals(""))
				|| AppInitGlobal.regDevStatus.getStatus() == 2 )
		{
			return true;   //离线的
		}
		else
	       return false;
	}
	public String getmShowMsg() {
		return mShowMsg;
	}
	public void setmShowMsg(String mShowMsg) {
		this.mShowMsg = mShowMsg;
	}
	public DiskInfoList getmDiskInfoList() {
		return mDiskInfoList;
	}
	public void setmDiskInfoList(DiskInfoList mDiskInfoList) {
		this.mDiskInfoList = mDiskInfoList;
	}
    
    
}
