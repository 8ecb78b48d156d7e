/*
 * Fetches folder listings from the device through the JNI communication instance and holds each
 * reply until the explorer syncs it. The accept overrides send a request addressed with the
 * registered device's IP and port: a user directory list, a paged folder listing or a path lookup.
 * recallHandleSuccess stores the typed reply in a field and signals the data callback with 0,
 * while failures signal 1 or fall back to another request. syncFileListToFileNodeArray then runs
 * under the node-array lock, picks the held reply by curPathStatus, writes it into the file-node
 * manager, sets the completion flag and clears the field.
 */
package com.SelvoTro.BaiduCloud.handler;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPathInfo;
import com.wd.jnibean.receivestruct.receiveCloudstruct.CloudPathInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveSearchFileList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduPath;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

public class BaiduCloudHandler extends ExplorerDataSourceHandle
		implements IRecallHandle {

	private static final long serialVersionUID = 847780801471687868L;
	
	/**
	 * Reply of task 2607; its path also goes to the cloud status parser, and it is written to the
	 * node array and nulled by the status-1 sync.
	 */
	private BaiduPathInfo baiduPathInfo;

	private AclDirList adlist;

	private CloudPathInfo cloudPathinfo;

	/**
	 * Folder listing reply of task 2101, read by the status-3 and default sync branches and nulled
	 * after each sync.
	 */
	private ReceiveWebdavProfindFileList rwpf;
	/**
	 * Search result list read and cleared only by the status-5 sync branch.
	 */
	protected ReceiveSearchFileList mRsfl;
	
	
	public BaiduCloudHandler( IDataSourceHandleCallBack idatafinishCallBack,
			FileNodeArrayManage manage, boolean isNeedPage) {
		super(idatafinishCallBack, manage, isNeedPage);
	}
	
	@Override
	public void syncFileListToFileNodeArray() {
		
		// The whole sync runs holding the node-array read lock, which is released only at the end
		// of the method.
		mNodeArrayReadLock.lock();
		// Status 1 builds the root view from the directory list followed by the two folder
		// replies.
		if (curPathStatus == 1) {
			if (adlist != null) {
				int count = adlist.getListAclInfo().size();
				// A short page marks the list complete: with getPageCount() of 20, 15 entries
				// gives complete, while 20 means more may follow.
				if (count < getPageCount()) {
					setComplete(true);
				} else {
					setComplete(false);
				}
			}
			mFileNodeArrayManage
			.setFileNodeArrayValueFromAclDirList(adlist);
			adlist = null;
			
			// Both folder replies are cleared after writing, so a later status-1 sync without new
			// replies passes nulls to the manager.
			mFileNodeArrayManage.setFileNodeArrayValueFromDropBoxFolder(cloudPathinfo);
			mFileNodeArrayManage.setFileNodeArrayValueFromBaiduFolder(baiduPathInfo);
			cloudPathinfo = null;
			baiduPathInfo = null;
			// Tells the cloud status parser that the root listing has been loaded.
			CloudFilesStatusParserHandle.getInstance().setIsExist(true);
		}
		else if(curPathStatus == 3) {
			if (rwpf != null) {
				// On this status the folders and apps are appended as the next page instead of
				// replacing the list. rwpf is cleared after use, and the call runs even when rwpf
				// is null.
				int count = (rwpf.getListFolderInfo().size() + rwpf
						.getListAppInfo().size());
				if (count < getPageCount()) {
					setComplete(true);
				} else {
					setComplete(false);
				}
			}
			mFileNodeArrayManage.addFileNodeArrayValueNextPage(rwpf, 2);
			rwpf = null;
		}
		else if(curPathStatus == 5) {
			if (mRsfl != null) {
				// Folders and apps both count toward the page size when deciding completeness.
				int count = mRsfl.getmListFolderInfo().size()
						+ mRsfl.getmListAppInfo().size();
				if (count < getPageCount()) {
					setComplete(true);
				} else {
					setComplete(false);
				}
			}
			mFileNodeArrayManage.setFileNodeArrayValueFromSearchFileList(mRsfl, 2);
			mRsfl = null;
		}
		else if(curPathStatus == 6) {
			// nothing to sync for this status
		}
		else{
			// Any other status replaces the list with a fresh listing; without paging, one reply
			// is taken as the whole folder, so the list is marked complete.
			if (rwpf != null) {

				int count = (rwpf.getListFolderInfo().size() + rwpf
						.getListAppInfo().size());
				if (isNeedPage) {
					if (count < getPageCount()) {
						setComplete(true);
					} else {
						setComplete(false);
					}
				} else {
					setComplete(true);
				}
			}
			// Unlike status 3, a null reply here leaves the existing node array untouched.
			if (rwpf != null) {
				mFileNodeArrayManage.setFileNodeArrayValueFromPropFind(rwpf, 2);
			}
			rwpf = null;
		}
		mNodeArrayReadLock.unlock();

	}
	@Override
	protected void acceptRootFolderList() {
		LogWD.writeMsg(this, 4096,
				"acceptRootFolderList()");
		sendGetRootArray();
	}

	@Override
	protected void acceptFileListForFolderPath(String filePath) {
		sendGetChildFileList(filePath);
	}

	@Override
	protected void acceptFileListForFolderPathCustomSort(String filePath,
			int sorMode, int sortType) {
		sendGetChildFileListCustomSort(filePath, sorMode, sortType);
	}

	/**
	 * 发送获取根目录请求
	 */
	private void sendGetRootArray(){
		// Requests the registered user's directory list as task 410, keyed by user name, IP and
		// port; the AclDirList reply arrives in recallHandleSuccess.
		String uName = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getUserInfoBean().getUname();
		String ip = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		int port = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		
		GetUserDirList GUDirList = new GetUserDirList(uName, ip, port);
		DeviceCommunicateJniLibInstance
				.getInstance()
				.sendTaskSendcommand(
						this,
						410, GUDirList);
	}
	
	/**
	 * 发送获取百度云盘路径请求
	 */
	@Override
	public void sendGetBaiduPath() {
		// The reply comes back as task 2607 and is stored in baiduPathInfo; a failure records its
		// error code and reports 1.
		GetBaiduPath pathInfo = new GetBaiduPath(
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP(), getBaiduPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2607, pathInfo);

	}
	
	private int  getBaiduPort(){
		return  RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
	}
	
	/**
	 * 发送获取分页文件列表请求
	 * 
	 * @param path
	 */
	private void sendGetChildFileList(String path) {
		
		// Stops any running cloud file status processing before a new listing is requested.
		CloudFilesStatusParserHandle.getInstance().endCloudFileStautshandleProcess();

		// The start index is 1-based: an empty array gives 1 and 20 nodes give 21, while pageCount
		// asks for one more than the page size.
		int startIndex = mFileNodeArrayManage.getFileNodeArray().size();
		if (startIndex == 0) {
			startIndex = 1;
		} else {
			startIndex++;
		}
		int pageCount = getPageCount() + 1;

		// Without paging, the folder is requested from index 1 with a cap of 100000 entries.
		if (!isNeedPage) {
			startIndex = 1;
			pageCount = 100000;
		}
		// Only status 3, the next-page case, keeps the computed offset; every other status
		// restarts at index 1.
		if (curPathStatus == 3) {

		} else {
			startIndex = 1;
			
		}

		DeviceInfoBean df = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean();

		// Sort mode and direction come from the stored sortType through the two mapping methods
		// below.
		PropFindPageFile pageFile = new PropFindPageFile(path, df.getDeviceIP(),
				startIndex, pageCount, getSortMode(sortType),
				getSortDir(sortType),
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getPort());

		// Sent as task 2101 with the extra argument 1; the reply lands in rwpf through
		// recallHandleSuccess.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2101, 1,
				pageFile);
	}
	
	
	/**
	 * 发送获取分页文件列表请求 带排序
	 */
	private void sendGetChildFileListCustomSort(String fileName,int good,
			int dataType) {
		int startIndex = mFileNodeArrayManage.getFileNodeArray().size();
		if (startIndex == 0) {
			startIndex = 1;
		} else {
			startIndex++;
		}
		int pageCount = getPageCount() + 1;

		if (!isNeedPage) {
			startIndex = 1;
			// Unpaged custom-sort requests are capped at 500 entries, not 100000 as in
			// sendGetChildFileList.
			pageCount = 500;
		}
		if (curPathStatus == 3) {

		} else {
			startIndex = 1;
		}

		DeviceInfoBean df = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean();

		// The caller's sort mode and type go into the request directly, with no mapping.
		PropFindPageFile pageFile = new PropFindPageFile(fileName,
				df.getDeviceIP(), startIndex, pageCount, good, dataType,
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getPort());

		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2101, 1,
				pageFile);
	}
	
	/**
	 * Maps a sort code to the request's sort mode: 203 and 204 give 0, 201 and 202 give 1, 205 and
	 * 206 give 2, and any other code gives 0.
	 */
	private int getSortMode(int mLastSort) {

		int mode = 0;

		switch (mLastSort) {
		case 204:
		case 203:
			mode = 0;
			break;
		case 202:
		case 201:
			mode = 1;
			break;
		case 205:
		case 206:
			mode = 2;
			break;
		default:
			break;
		}

		return mode;
	}

	/**
	 * Maps a sort code to a direction: 201, 203 and 206 give 1, while 202, 204, 205 and unknown
	 * codes give 0. Example: code 206 yields mode 2 and direction 1.
	 */
	private int getSortDir(int mLastSort) {
		int dir = 0;

		switch (mLastSort) {
		case 203:
		case 201:
		case 206:
			dir = 1;
			break;
		case 204:
		case 202:
		case 205:
			dir = 0;
			break;
		default:
			break;
		}

		return dir;
	}
	
	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// Each success stores its typed reply and reports 0; the reply waits in its field until
		// syncFileListToFileNodeArray reads it.
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 410) {
			adlist = (AclDirList) taskreceive.getReceiveData();
			//直接掉完成
			idatafinishCallBack.finishAcceptDataHandle(0);
		}
		else if(tasksend.getTaskSendInfo().getTaskTypeID() == 2101){
			rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
			//直接掉完成
			idatafinishCallBack.finishAcceptDataHandle(0);
		}
		else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2607) {
			baiduPathInfo = (BaiduPathInfo) taskreceive.getReceiveData();
			// The root path is forwarded only for a non-null reply, but completion is signalled
			// either way.
			if (baiduPathInfo != null) {
				CloudFilesStatusParserHandle.getInstance().setBaiduCloudRootPath(baiduPathInfo.getPath());
			}
			//直接调起完成
			idatafinishCallBack.finishAcceptDataHandle(0);
		}

	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 410) {
			idatafinishCallBack.finishAcceptDataHandle(1);
		}
		else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2808) {
			// When task 2808 fails, the path lookup is tried next if the feature switch is on;
			// otherwise the callback gets 0 rather than an error code.
			if (FunctionSwitch.baidu_cloud_function_switch){
				sendGetBaiduPath();
			}
			else{
				idatafinishCallBack.finishAcceptDataHandle(0);
			}
		}
		else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2607) {
			long errCode = taskreceive.getErrorinfo().getErrCode();
			// The error code is kept in the main frame before 1 is reported.
			MainFrameHandleInstance.getInstance().setBaiduErrorCode(errCode);
			idatafinishCallBack.finishAcceptDataHandle(1);
		}
		else if(tasksend.getTaskSendInfo().getTaskTypeID() == 60){
			// errors of this task are ignored here
		}
		else if(tasksend.getTaskSendInfo().getTaskTypeID() == 2101){
			// A failed folder listing falls back to requesting the root directory list instead of
			// reporting an error.
			sendGetRootArray();
		}
		else {
			idatafinishCallBack.finishAcceptDataHandle(1);
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions take exactly the same paths as errors.
		recallHandleError(tasksend,taskreceive);
	}
}
