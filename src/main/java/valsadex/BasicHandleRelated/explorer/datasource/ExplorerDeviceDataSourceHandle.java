/*
 * Fetches file listings, search results and cloud folder paths from the registered device by
 * sending numbered task commands through the device communication singleton, and receives the
 * replies through the IRecallHandle callbacks. Each send method builds a request bean from the
 * registered device's IP and port. recallHandleSuccess stores each reply in a field and reports a
 * result code to the finish callback. syncFileListToFileNodeArray later merges the stored reply
 * into the node array, choosing it by curPathStatus, and then clears it. Root loading chains
 * requests 410, then optionally 2808, then optionally 2607; searching runs 2124, repeated 2127
 * pages and 2125.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPathInfo;
import com.wd.jnibean.receivestruct.receiveCloudstruct.CloudPathInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveSearchFileList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduPath;
import com.wd.jnibean.sendstruct.sendCloudstruct.CloudGetPathInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.BeginSearchFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.EndSearchFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.GetSearchFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;
import valsadex.UILogicHandleRelated.HomePage.GetSupportService;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 设备文件资源管理的设备数据源信息获取处理
 */

public class ExplorerDeviceDataSourceHandle extends ExplorerDataSourceHandle implements IRecallHandle {
    /**
     *  序列化ID 
     */
    private static final long serialVersionUID = 847780801471687868L;

    /**
     * Root ACL directory list from the 410 reply; it is kept until syncFileListToFileNodeArray
     * consumes it under status 1 and sets it to null.
     */
    private AclDirList adlist;
    
    /**
     * PROPFIND page reply from task 2101. Status 3 appends it as a next page and the default
     * status replaces the listing with it; both then set it to null.
     */
    private ReceiveWebdavProfindFileList rwpf;
    
    /**
     * Search page reply from task 2127. recallHandleSuccess reads it to decide whether to keep
     * searching, and status 5 merges and clears it.
     */
    protected ReceiveSearchFileList mRsfl;
    
    /**
     * Start offset for the next GetSearchFile request. It is reset to 0 by acceptBeginSearchFile
     * and set to startpos plus request count of the last reply; for example, 0 plus 200 gives 200.
     */
    private int searchStartIndex = 0;
    
    /**
     * Dropbox path reply from task 2808, merged as a folder under status 1 and then cleared.
     */
    private CloudPathInfo cloudPathinfo;
    
    /**
     * Baidu path reply from task 2607, merged under status 1 next to the Dropbox folder and then
     * cleared.
     */
    private BaiduPathInfo baiduPathInfo;

    /**
     * The callback, node array manager and paging flag go to the base class; isNeedPage is later
     * read by both list send methods and by the default sync branch.
     */
    public ExplorerDeviceDataSourceHandle(IDataSourceHandleCallBack idataHandleCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
        super(idataHandleCallBack, fileNodeArrayManage, isNeedPage);
    }
    
    /**
     * 函数名：syncFileListToFileNodeArray
     * 函数功能描述：文件列表信息同步到FileNodeArray中
     */
    @Override
    public void syncFileListToFileNodeArray() {
        // The lock is created here on first use when the base class has not set one.
        if(mNodeArrayReadLock == null) {
            mNodeArrayReadLock = new ReentrantLock();
        }
        // The lock is held for the whole switch while a stored reply is merged into the node
        // array, and it is released after the switch.
        mNodeArrayReadLock.lock();
        LogWD.writeMsg(this, 4096, "syncFileListToFileNodeArray() curPathStatus = " + curPathStatus);
        // curPathStatus picks the reply to merge: 1 is the root ACL list plus cloud folders, 3 a
        // next listing page, 5 search results, 6 nothing, and any other value a fresh listing.
        switch (curPathStatus) {
            case 1:
                if(adlist != null) {
                    // A reply smaller than one page means nothing more is left; with a page count
                    // of 50, 30 entries mark the list complete. A null adlist leaves the complete
                    // flag unchanged.
                    int count = adlist.getListAclInfo().size(); 
                    if(count < getPageCount()) {//请求的资源总和小于一页的数量
                        setComplete(true);
                    } else {//请求的资源可能有数据
                        setComplete(false);
                    }
                }

                // The ACL list is passed on and then dropped, so a later sync does not merge the
                // same reply twice.
                mFileNodeArrayManage.setFileNodeArrayValueFromAclDirList(adlist);
                adlist = null;
                //dropbox
                mFileNodeArrayManage.setFileNodeArrayValueFromDropBoxFolder(cloudPathinfo);
                //百度云
                mFileNodeArrayManage.setFileNodeArrayValueFromBaiduFolder(baiduPathInfo);
                // Both cloud replies are cleared after merging, so each root load must fetch them
                // again through 2808 and 2607.
                cloudPathinfo = null;
                baiduPathInfo = null;
                
                // Tells the cloud status parser that a listing exists before any cloud status work
                // starts.
                CloudFilesStatusParserHandle.getInstance().setIsExist(true);
                break;
            case 3:
                if(rwpf != null) {
                    // Folders and apps both count toward the page size when deciding completeness.
                    int count = rwpf.getListFolderInfo().size() + rwpf.getListAppInfo().size();
                    if(count < getPageCount()) {//请求的资源总和小于一页的数量
                        setComplete(true);
                    } else {//请求的资源可能有数据
                        setComplete(false);
                    }
                }
                // Status 3 appends rwpf as a next page and then clears it, so calling sync again
                // before a new reply cannot add the same page again.
                mFileNodeArrayManage.addFileNodeArrayValueNextPage(rwpf,  2);
                rwpf = null;
                break;
            case 5:
                if(mRsfl != null) {
                    int count = mRsfl.getmListFolderInfo().size()
                            + mRsfl.getmListAppInfo().size();
                    if(count < getPageCount()) {//请求的资源总和小于一页的数量
                        setComplete(true);
                    } else {//请求的资源可能有数据
                        setComplete(false);
                    }
                }
                
                // The search reply is merged into the node array and cleared, so a repeated sync
                // adds nothing until the next 2127 reply.
                mFileNodeArrayManage.setFileNodeArrayValueFromSearchFileList(mRsfl, 2);
                mRsfl = null;
                break;
            case 6:
                break;
            default:
                // With paging, the threshold is one below the page size. With a page count of 50,
                // 48 entries mark the list complete and 49 or more leave it open. Without paging,
                // sendGetChildFileList asks for up to 100000 entries, so one reply is treated as
                // the whole folder.
                if(rwpf != null) {
                    int count = rwpf.getListFolderInfo().size() + rwpf.getListAppInfo().size();
                    if(isNeedPage) {
                        if(count < (getPageCount() - 1)) {//请求的资源总和小于一页的数量
                            setComplete(true);
                        } else {//请求的资源可能有数据
                            setComplete(false);
                        }
                    } else {
                        setComplete(true);
                    }
                }
                // Unlike statuses 3 and 5, this branch merges only when a reply is present.
                if(rwpf != null) {
                    mFileNodeArrayManage.setFileNodeArrayValueFromPropFind(rwpf, 2);
                }
                rwpf = null;
                break;
        }

        // The lock exists here in every case, because it was created at the top of the method if
        // missing.
        if(mNodeArrayReadLock != null) {
            mNodeArrayReadLock.unlock();
        }
    }
    
    /**
     * 函数名：startGetCloudStatus
     * 函数功能描述：开始获取文件列表的云状态信息
     */
    @Override
    public void startGetCloudStatus() {
        LogWD.writeMsg(this, 4096, "startGetCloudStatus()");
        boolean isNeedGetBaiduStatus = false;
        boolean isNeedGetDropboxStatus = false;
        boolean isDropboxValid = false;
        boolean isBaiduCloudValid = false;
        // Each cloud needs device support from GetSupportService, its FunctionSwitch flag, and the
        // current folder lying inside that cloud's folder. The check passes whether curPathStatus
        // is 9 for Baidu or 10 for Dropbox.
        isDropboxValid = GetSupportService.getInstance().isSupportDropBox();
        isBaiduCloudValid = GetSupportService.getInstance().isSupportBaiduCloud();
        //满足百度云相关的开关以及文件路径（包括acl）
        if(isBaiduCloudValid && FunctionSwitch.baidu_cloud_function_switch
                && CloudFilesStatusParserHandle.getInstance().isContainBaiduCloudFolder(curFolderPath, curPathStatus == 9)) {
            isNeedGetBaiduStatus = true;
        }
        
        //满足dropbox相关的开关以及文件路径（包括acl）
        if(isDropboxValid && FunctionSwitch.dropbox_cloud_function_switch
                && CloudFilesStatusParserHandle.getInstance().isContainDropboxFolder(curFolderPath ,curPathStatus == 10)) {
            isNeedGetDropboxStatus = true;
        }

        // One parser process serves both clouds. It starts when either cloud applies and is given
        // the node array, the current path and the finish callback.
        if(isNeedGetBaiduStatus || isNeedGetDropboxStatus) {
            CloudFilesStatusParserHandle.getInstance().beginCloudFileStautshandleProcess(mFileNodeArrayManage, curFolderPath, idatafinishCallBack);
        }
    }

    /**
     * 函数名：cancelCurrAllSendTask
     * 函数功能描述：取消当前所有的发送任务
     */
    @Override
    public void cancelCurrAllSendTask() {
        LogWD.writeMsg(this, 4096, "cancelCurrAllSendTask()");
        TaskSendInfo cancelTaskSendInfo = null;
        TaskSend cancelTaskSend = null;
        // The cancel targets task type 2101, the type used by both PROPFIND list requests, with
        // command id 1.
        int sendTaskId = 2101;
        cancelTaskSendInfo = new TaskSendInfo();
        cancelTaskSendInfo.setTaskTypeID(sendTaskId);
        cancelTaskSendInfo.setTaskCmdID(1);
        
        cancelTaskSend = new TaskSend();
        // The cancel is addressed by the registered device's IP only; no port is set on it.
        cancelTaskSend.setID(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean().getDeviceIP());
        cancelTaskSend.setTaskSendInfo(cancelTaskSendInfo);
        // Sent as command 60. Its reply arrives through the same recall methods as every other
        // request.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 60, 1, cancelTaskSend);
    }

    /**
     * 函数名：acceptRootFolderList
     * 函数功能描述：接受文件列表中的根节点数据信息
     */
    @Override
    protected void acceptRootFolderList() {
        // Root loading starts the 410 request chain; the result comes back through
        // recallHandleSuccess, not through a return value.
        LogWD.writeMsg(this, 4096, "acceptRootFolderList()");
        //得到根节点映射
        sendGetRootArray();
    }

    /**
     * 函数名：acceptFileListForFolderPath
     * 函数功能描述：接受文件列表路径下的文件信息
     * 参数及意义：filePath为文件列表路径
     */
    @Override
    protected void acceptFileListForFolderPath(String filePath) {
        // Sorting comes from the sortType field, which is mapped to a mode and direction in
        // sendGetChildFileList.
        LogWD.writeMsg(this, 4096, "acceptFileListForFolderPath() filePath = " + filePath);
        //发送获取指定路径下的文件列表信息
        sendGetChildFileList(filePath);
    }

    /**
     * 函数名：acceptFileListForFolderPathCustomSort
     * 函数功能描述：接受一定自定义排序的路径下的文件列表信息
     */
    @Override
    protected void acceptFileListForFolderPathCustomSort(String filePath, int sorMode, int sortType) {
        LogWD.writeMsg(this, 4096, "acceptFileListForFolderPathCustomSort() filePath = " + filePath
                + " sorMode = " + sorMode + " sortType = " + sortType);
        // Here the sort mode and type are passed through to the request unchanged, not derived
        // from the sortType field.
        sendGetChildFileListCustomSort(filePath, sorMode, sortType);
    }

    /**
     * 函数名：acceptBeginSearchFile
     * 函数功能描述：接收开始搜索文件信息
     * 参数及意义：optPath为搜索的路径，filename为搜索的名称
     */
    @Override
    protected void acceptBeginSearchFile(String optPath, String fileName) {
        // The offset is reset so the first GetSearchFile of a new search starts at 0, and node
        // property info is cleared before the begin request is sent.
        LogWD.writeMsg(this, 4096, "acceptBeginSearchFile() optPath = " + optPath
                + " fileName = " + fileName);
        //搜索数据源
        searchStartIndex = 0;
        mFileNodeArrayManage.clearPropertyInfo();
        sendBeginSearchFile(fileName);
    }

    /**
     * The request is built with curFolderPath; the optPath argument appears only in the log line.
     */
    @Override
    protected void acceptSearchFile(String optPath, String filename) {
        LogWD.writeMsg(this, 4096, "acceptSearchFile() optPath = " + optPath
                + " fileName = " + filename);
        sendAccpetSearchFile(curFolderPath, filename);
    }
    
    @Override
    protected void acceptEndSearchFile(String optPath, String fileName) {
        // The end request uses curSearchKeyWord and curFolderPath, not the arguments passed in.
        LogWD.writeMsg(this, 4096, "acceptEndSearchFile() optPath = " + optPath
                + " fileName = " + fileName);
        sendEndSearchFile();
    }
    
    /**
     * 函数名：sendBeginSearchFile
     * 函数功能描述：发送开始搜索文件的命令流程
     */
    private void sendBeginSearchFile(String fileName) {
        LogWD.writeMsg(this, 4096, "sendBeginSearchFile() fileName = " + fileName);
        // The folder path is converted from URL form to UTF-8 and back to URL form before it goes
        // into the request; each search send repeats these two steps.
        String tempPath = UtilTools.getUTF8CodeInfoFromURL(curFolderPath);
        tempPath = UtilTools.getURLCodeInfoFromUTF8(tempPath);
        BeginSearchFile beginSearchFile = new BeginSearchFile(tempPath, RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), fileName, 
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean().getPort());
        // Success for 2124 reports code 8. Failure reports 13 when the error code is 403 and 1
        // otherwise.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2124, 1, beginSearchFile);
        // Property info is cleared again after the send, following the clear already done in
        // acceptBeginSearchFile.
        mFileNodeArrayManage.clearPropertyInfo();
    }
    
    /**
     * 函数名：sendEndSearchFile
     * 函数功能描述：发送结束搜索文件时处理的流程
     */
    private void sendEndSearchFile() {
        LogWD.writeMsg(this, 4096, "sendEndSearchFile()");
        String tempPath = UtilTools.getUTF8CodeInfoFromURL(curFolderPath);
        tempPath = UtilTools.getURLCodeInfoFromUTF8(tempPath);
        EndSearchFile endSearchFile = new EndSearchFile(tempPath,  
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
                .getDeviceIP(), curSearchKeyWord, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean().getPort());
        // Task 2125 has no success case, so a successful end produces no callback; a failure falls
        // to the error default and reports 1.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2125, 1, endSearchFile);
    }
    
    /**
     * 函数名：sendAccpetSearchFile
     * 函数功能描述：发送接收搜索文件过程的数据
     */
    private void sendAccpetSearchFile(String optPath, String fileName) {
        LogWD.writeMsg(this, 4096, "sendAccpetSearchFile() optPath = " + optPath
                + " fileName = " + fileName);
        // The offset comes from the previous search reply and starts at 0 for a new search. The
        // page size asked of the device is fixed at 200.
        int startpos = searchStartIndex;
        String tempPath = UtilTools.getUTF8CodeInfoFromURL(optPath);
        tempPath = UtilTools.getURLCodeInfoFromUTF8(tempPath);
        GetSearchFile getSearchFile = new GetSearchFile(tempPath,  
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
                .getDeviceIP(), fileName, startpos, 200, 
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // The 2127 reply sets the next offset or ends the search, depending on how many nodes are
        // already held.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2127, 1, getSearchFile);
    }

    
    /**
     * 函数名：sendGetRootArray
     * 函数功能描述：发送获取根节点映射的功能
     */
    private void sendGetRootArray() {
        LogWD.writeMsg(this, 4096, "sendGetRootArray()");
        // The root request carries the user name as well as the device IP and port, and it is sent
        // with the overload that takes no command id.
        GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getUserInfoBean().getUname(),  
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), 
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410, GUDirList);
    }

    /**
     * Sent only from the 410 success path. Its reply sets the Dropbox root and then may chain the
     * Baidu request.
     */
    private void sendGetDropBoxPath() {
        LogWD.writeMsg(this, 4096, "sendGetDropBoxPath()");
        CloudGetPathInfo cloudGetPathInfo = new CloudGetPathInfo(RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance
                    .getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2808, cloudGetPathInfo);
    }
    
    @Override
    public void sendGetBaiduPath() {
        // It is reached after 410 when Dropbox is not in use, after 2808 whether it succeeds or
        // fails, and from outside through this public override.
        LogWD.writeMsg(this, 4096, "sendGetBaiduPath()");
        GetBaiduPath pathInfo = new GetBaiduPath(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), getBaiduPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2607, pathInfo);
    }
    
    /**
     * 函数名：getBaiduPort
     * 函数功能描述：得到百度的端口号
     */
    private int getBaiduPort() {
        LogWD.writeMsg(this, 4096, "getBaiduPort()");
        // The Baidu request uses the same port as every other device request.
        return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
    }

    /**
     * 函数名：sendGetChildFileList
     * 函数功能描述：发送获取子文件夹列表的命令
     */
    private void sendGetChildFileList(String path) {
        LogWD.writeMsg(this, 4096, "sendGetChildFileList() path = " + path);
        //发送获取子文件列表前先终止获取存在于云端的需要更新的状态
        CloudFilesStatusParserHandle.getInstance().endCloudFileStautshandleProcess();
        // The start offset is the current node count; with 50 nodes held, the next page starts at
        // 50. The size-zero branch yields the same 0.
        int size = mFileNodeArrayManage.getFileNodeArray().size();
        int startIndex = size;
        if(size == 0) {
            startIndex = 0;
        }
        int pageCount = getPageCount();
        // Without paging, one request asks for up to 100000 entries starting at 0.
        if (!isNeedPage){
        	startIndex = 0;
        	pageCount = 100000;
        }
        // Only status 3, a next page, keeps the offset; every other status reloads the folder from
        // 0.
        if(curPathStatus != 3) {
            startIndex = 0;
        }
        DeviceInfoBean currDeviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
        // The sort mode and direction come from the sortType field through getSortMode and
        // getSortDir.
        PropFindPageFile pageFile = new PropFindPageFile(path, currDeviceInfoBean.getDeviceIP(), startIndex, pageCount, getSortMode(sortType), getSortDir(sortType),  RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // The reply returns as task type 2101 in recallHandleSuccess, which stores it in rwpf.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 1, pageFile);
    }
    
    /**
     * 函数名：sendGetChildFileListCustomSort
     * 函数功能描述：发送获取子文件列表一定的自定义排序格式的命令
     */
    private void sendGetChildFileListCustomSort(String path, int sortMode, int sortType) {
        LogWD.writeMsg(this, 4096, "sendGetChildFileListCustomSort() path = " + path
                + " sortMode = " + sortMode + " sortType = " + sortType);
        // This request counts from 1: with no nodes the start is 1, otherwise it is size plus 1;
        // with 50 nodes held it is 51.
        int size = mFileNodeArrayManage.getFileNodeArray().size();
        int startIndex = size;
        if(size == 0) {
            startIndex = 1;
        } else {
            startIndex++;
        }
        //多获取一个，推算其是否还有
        int pageCount = getPageCount() + 1;
        // Without paging, up to 500 entries are requested starting at 1.
        if (!isNeedPage){
        	startIndex = 1;
        	pageCount = 500;
        }
        // Any status other than 3 restarts from the first entry.
        if(curPathStatus != 3) {
            startIndex = 1;
        }
        DeviceInfoBean currDeviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
        PropFindPageFile pageFile = new PropFindPageFile(path, currDeviceInfoBean.getDeviceIP(), startIndex, pageCount, sortMode, sortType, RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 1, pageFile);
    }
    
    /**
     * 函数名：getSortMode
     * 函数功能描述：得到排序的模式
     */
    private int getSortMode(int sortType) {
        // Mapping: 201 and 202 give 1, 203 and 204 give 0, 205 and 206 give 2, and anything else
        // gives 0.
        LogWD.writeMsg(this, 4096, "getSortMode() sortType = " + sortType);
        int sortMode = 0;
        if(sortType == 203 || sortType == 204) {
            sortMode = 0;
        } else if(sortType == 201 || sortType == 202){
            sortMode = 1;
        } else if(sortType == 206 || sortType == 205) {
            sortMode = 2;
        } else {
            sortMode = 0;
        }
        return sortMode;
    }
    
    /**
     * 函数名：getSortDir
     * 函数功能描述：得到排序的方向
     */
    private int getSortDir(int sortType) {
        // Mapping: 201, 203 and 206 give 1; 202, 204, 205 and any other value give 0. For example,
        // 202 yields mode 1 with direction 0.
        LogWD.writeMsg(this, 4096, "getSortDir() sortType = " + sortType);
        int sortDir = 0;
        if(sortType == 203 || sortType == 201 ||  sortType == 206) {
            sortDir = 1;
        } else if(sortType == 204 || sortType == 202 || sortType == 205) {
            sortDir = 0;
        }
        return sortDir;
    }

    /**
     * 函数名：recallHandleSuccess
     * 函数功能描述：命令执行成功返回处理
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // Dispatch uses the task type of the sent request, not of the reply.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 4096, "recallHandleSuccess() successTypeID = " + successTypeID);
        boolean isDropboxValid = false;
        boolean isBaiduCloudValid = false;
        switch (successTypeID) {
            case 410:
                // After the ACL list is stored, the Dropbox path is fetched first if Dropbox is
                // supported and switched on, and its handler then chains Baidu. Otherwise the
                // Baidu path is fetched directly, or the load finishes with code 0.
                adlist = (AclDirList) taskreceive.getReceiveData();
                isDropboxValid = GetSupportService.getInstance().isSupportDropBox();
                isBaiduCloudValid = GetSupportService.getInstance().isSupportBaiduCloud();
                if(isDropboxValid && FunctionSwitch.dropbox_cloud_function_switch) {
                    sendGetDropBoxPath();
                }else if(isBaiduCloudValid && FunctionSwitch.baidu_cloud_function_switch) {
                    sendGetBaiduPath();
                }  else {
                    idatafinishCallBack.finishAcceptDataHandle(0);
                }
                break;
            case 2101:
                // Code 12 is reported when the current folder lies in a supported, switched-on
                // Baidu or Dropbox folder. Otherwise the parser is marked as existing with cloud
                // status off, and code 0 is reported.
                rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
                isDropboxValid = GetSupportService.getInstance().isSupportDropBox();
                isBaiduCloudValid = GetSupportService.getInstance().isSupportBaiduCloud();
                if(isBaiduCloudValid && FunctionSwitch.baidu_cloud_function_switch
                        && CloudFilesStatusParserHandle.getInstance().isContainBaiduCloudFolder(curFolderPath, curPathStatus == 9)) {
                    idatafinishCallBack.finishAcceptDataHandle(12);
                }else if(isDropboxValid && FunctionSwitch.dropbox_cloud_function_switch
                        && CloudFilesStatusParserHandle.getInstance().isContainDropboxFolder(curFolderPath ,curPathStatus == 10)) {
                    idatafinishCallBack.finishAcceptDataHandle(12);
                } else {
                    CloudFilesStatusParserHandle.getInstance().setIsExist(true);
                    CloudFilesStatusParserHandle.getInstance().setGetCloudStatus(false);
                    idatafinishCallBack.finishAcceptDataHandle(0);
                }
                break;
            case 2127:
                // A "stop" reply with no entries ends the search with code 0. Otherwise, if held
                // nodes plus new entries reach a page, the search ends with code 0. If not, the
                // offset advances and code 8 is reported. With a page of 50, 30 held and 15 new
                // give 45, which is below 50, so code 8 is reported.
                mRsfl = (ReceiveSearchFileList) taskreceive.getReceiveData();
                if(mRsfl.getmSeachStatu().equals("stop")) {//表示搜索结束或者搜索停止
                    if(mRsfl.getmListAppInfo().size() == 0 && mRsfl.getmListFolderInfo().size() == 0) {
                        //表示此时此次未取到数据
                        idatafinishCallBack.finishAcceptDataHandle(0);
                        sendEndSearchFile();
                        return;
                    } else {
                        int size = mFileNodeArrayManage.getFileNodeArray().size();
                        int num = mRsfl.getmListAppInfo().size()
                                + mRsfl.getmListFolderInfo().size();
                        if((size + num) >= getPageCount()) {//超过了一页数量
                            idatafinishCallBack.finishAcceptDataHandle(0);
                            sendEndSearchFile();
                            return;
                        } else {
                            //算出下次查找的启始位置
                            searchStartIndex = mRsfl.getmStartpos() + mRsfl.getmRequestCount();
                            idatafinishCallBack.finishAcceptDataHandle(8);
                        }
                    }
                } else {
                    // The non-stop branch applies the same page-full test as a stop reply that
                    // carries entries.
                    int size = mFileNodeArrayManage.getFileNodeArray().size();
                    int num = mRsfl.getmListAppInfo().size()
                            + mRsfl.getmListFolderInfo().size();
                    if((size + num) >= getPageCount()) {//超过了一页数量
                        idatafinishCallBack.finishAcceptDataHandle(0);
                        sendEndSearchFile();
                        return;
                    } else {
                        //算出下次查找的启始位置
                        searchStartIndex = mRsfl.getmStartpos() + mRsfl.getmRequestCount();
                        idatafinishCallBack.finishAcceptDataHandle(8);
                    }
                }
                break;
            case 2124:
                // A successful begin reports code 8, the same code that asks for another search
                // page.
                idatafinishCallBack.finishAcceptDataHandle(8);
                break;
            case 2607:
                // A Baidu root path is handed to the parser only when Baidu is supported and
                // switched on. Code 0 is reported even when the reply is null.
                baiduPathInfo = (BaiduPathInfo)taskreceive.getReceiveData();
                if(baiduPathInfo != null) {
                    isBaiduCloudValid = GetSupportService.getInstance().isSupportBaiduCloud();
                    if(isBaiduCloudValid && FunctionSwitch.baidu_cloud_function_switch) {
                        CloudFilesStatusParserHandle.getInstance().setBaiduCloudRootPath(baiduPathInfo.getPath());
                    }
                }
                idatafinishCallBack.finishAcceptDataHandle(0);
                break;
            case 2808:
                // The Dropbox root is the reply path cut at its last slash, so "/a/b/Dropbox"
                // becomes "/a/b". An empty path or one without a slash leaves the root unset.
                cloudPathinfo = (CloudPathInfo)taskreceive.getReceiveData();
                if(cloudPathinfo != null) {
                    String orgPath = cloudPathinfo.getPath();
                    int index = orgPath.lastIndexOf("/");
                    if(!orgPath.equals("") && (index != -1)) {
                        String path = orgPath.substring(0, index);
                        isDropboxValid = GetSupportService.getInstance().isSupportDropBox();
                        if(isDropboxValid && FunctionSwitch.dropbox_cloud_function_switch) {
                            CloudFilesStatusParserHandle.getInstance().setDropboxCloudRootPath(path);
                        }
                    }
                }
                // After Dropbox, the chain moves on to Baidu when it applies; otherwise code 0
                // ends the root load.
                isBaiduCloudValid = GetSupportService.getInstance().isSupportBaiduCloud();
                if(isBaiduCloudValid && FunctionSwitch.baidu_cloud_function_switch) {
                    sendGetBaiduPath();
                } else {
                    idatafinishCallBack.finishAcceptDataHandle(0);
                }
                break;
            // Types without a case here, such as 2125 from sendEndSearchFile, produce no callback.
            default:
                break;
        }
    }

    /**
     * 函数名：recallHandleError
     * 函数功能描述：命令执行失败返回处理
     */
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        // The error code is read from the reply's error info and only tested for task 2124.
        long errorCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 4096, "recallHandleError() errorTypeID = " + errorTypeID + " errorCode = " + errorCode);
        boolean isBaiduCloudValid = false;
        switch (errorTypeID) {
            case 410://acl的设备根目录获取失败，相当设备操作失败
                idatafinishCallBack.finishAcceptDataHandle(1);
                break;
            case 2124://获取开始搜索时错误处理
                // A 403 on search start reports code 13; any other error reports the general
                // failure code 1.
                if(errorCode == 403) {
                    idatafinishCallBack.finishAcceptDataHandle(13);
                } else {
                    idatafinishCallBack.finishAcceptDataHandle(1);
                }
                break; 
            case 2607:
                // A Baidu path failure still reports code 0, so the root load completes without
                // the Baidu folder.
                idatafinishCallBack.finishAcceptDataHandle(0);
                break;
            case 2808:
                // A Dropbox path failure still moves on to the Baidu request when it applies, the
                // same as the success path.
                isBaiduCloudValid = GetSupportService.getInstance().isSupportBaiduCloud();
                if(isBaiduCloudValid && FunctionSwitch.baidu_cloud_function_switch) {
                    sendGetBaiduPath();
                } else {
                    idatafinishCallBack.finishAcceptDataHandle(0);
                }
                break;
            default:
                // Every other failure, including list 2101, search page 2127 and end 2125, reports
                // code 1.
                idatafinishCallBack.finishAcceptDataHandle(1);
                break;
        }
    }

    /**
     * 函数名：recallHandleException
     * 函数功能描述：命令执行异常返回处理，按失败处理
     */
    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Exceptions follow exactly the same error codes as failures.
        recallHandleError(tasksend, taskreceive);
    }

    /**
     * 函数名：recallHandleProcess
     * 函数功能描述：步骤执行处理中的返回处理
     */
    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
        
    }

}
