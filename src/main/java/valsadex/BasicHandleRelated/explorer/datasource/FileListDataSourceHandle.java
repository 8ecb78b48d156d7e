/*
 * Drives one file list. The public query methods set curPathStatus and the current folder, then
 * call subclass accept hooks that fetch data into the shared FileNodeArrayManage and report
 * through idatafinishCallBack. Asking again for the same path while data is incomplete becomes a
 * next-page request (status 3). A positive dlnaFileType bypasses folders and fills the list from
 * DlnaMediaDataSource. mNodeArrayReadLock serialises the clear-and-fill steps that touch the node
 * array. The callback and lock are transient, so after deserialisation the callback has to be set
 * again through setIDataSourceHandleCallBack.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import com.SelvoTro.DLNA.datasource.DlnaMediaDataSource;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.LocalFileDataSourceHandle;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件列表数据源：取根目录、文件夹（分页）、搜索的数据，放入 FileNodeArrayManage。
 * curPathStatus：1 根目录，2 文件夹，3 下一页，5 搜索
 */
public abstract class FileListDataSourceHandle implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 上次请求的路径；同一路径再次请求即取下一页 */
    public String beforePath = "";
    protected String curFolderPath = "";
    protected String curSearchKeyWord = "";
    protected int curPathStatus = 0;
    protected int sortType = 203;
    /**
     * 0, the default, means normal folder browsing; any value above 0 sends every folder query
     * down the media-list branch.
     */
    protected int dlnaFileType;
    protected boolean isNeedPage;
    /**
     * Forces the next folder query to start from the first page even for the same path;
     * queryFileListForFolderPath clears it after each use.
     */
    protected boolean isGetNewData = false;
    /**
     * Starts true, so a path's first repeat is still treated as a fresh load until a subclass
     * calls setComplete(false) for a partial page.
     */
    private boolean isDataComplete = true;
    protected transient ReentrantLock mNodeArrayReadLock = new ReentrantLock();
    protected FileNodeArrayManage mFileNodeArrayManage;
    protected transient IDataSourceHandleCallBack idatafinishCallBack;

    public FileListDataSourceHandle(IDataSourceHandleCallBack callBack, FileNodeArrayManage manage, boolean isNeedPage) {
        this.idatafinishCallBack = callBack;
        this.mFileNodeArrayManage = manage;
        this.isNeedPage = isNeedPage;
    }

    /** 根目录 */
    public void queryRootFolderList() {
        LogWD.writeMsg(this, 4096, "queryRootFolderList()");
        curPathStatus = 1;
        setCurFolderPath("");
        // Clearing beforePath means a later folder request can never be taken as a next-page
        // request of the folder seen before the root.
        beforePath = "";
        acceptRootFolderList();
    }

    /**
     * 文件夹内容：同一路径且数据未取完时取下一页，否则从头取
     */
    public void queryFileListForFolderPath(String path) {
        LogWD.writeMsg(this, 4096, "queryFileListForFolderPath() path = " + path);
        if (dlnaFileType > 0) {
            // 媒体分类页：列出该类型的全部媒体文件
            curPathStatus = 6;
            setCurFolderPath(path);
            // Local or device media is chosen by whether this object is a
            // LocalFileDataSourceHandle.
            List<FileNode> list = DlnaMediaDataSource.acceptMediaList(this instanceof LocalFileDataSourceHandle, dlnaFileType);
            mNodeArrayReadLock.lock();
            try {
                // Clear and fill happen under the lock so that a concurrent sync never sees the
                // list between the clear and the add.
                mFileNodeArrayManage.clearPropertyInfo();
                mFileNodeArrayManage.getFileNodeArray().addAll(list);
            } finally {
                mNodeArrayReadLock.unlock();
            }
            // The media list arrives in one piece, so it is marked complete and a repeat query of
            // the same path is not treated as paging.
            setComplete(true);
            idatafinishCallBack.finishAcceptDataHandle(0);
            return;
        }
        // A null or empty path is treated as the root.
        if (path == null || path.equals("")) {
            queryRootFolderList();
            return;
        }
        // Example: after querying "/a", a subclass sets incomplete and paging is on, so querying
        // "/a" again gives 3; querying "/b" gives 2; command 3 of FileListDataSourceRunnable sets
        // isGetNewData, so "/a" gives 2 again.
        if (path.equals(beforePath) && !isGetNewData && !isDataComplete && isNeedPage) {
            curPathStatus = 3;
        } else {
            curPathStatus = 2;
        }
        // Cleared before the fetch so a forced refresh applies to this one request only.
        isGetNewData = false;
        beforePath = path;
        setCurFolderPath(path);
        acceptFileListForFolderPath(path);
    }

    /** 开始搜索当前文件夹 */
    public void beginSearchFile(String keyWord) {
        curPathStatus = 5;
        // The search reuses curFolderPath as its scope; searchFile and endSearchFile read the
        // stored keyword.
        curSearchKeyWord = keyWord;
        // 开始搜索会清空列表；持锁使得先到的搜索结果在清空之后才同步进来
        mNodeArrayReadLock.lock();
        try {
            // The default acceptBeginSearchFile reports result 13 while this lock is still held,
            // so callbacks that take the same lock run in this thread, where the reentrant lock
            // lets them through.
            acceptBeginSearchFile(curFolderPath, keyWord);
        } finally {
            mNodeArrayReadLock.unlock();
        }
    }

    /** 取下一批搜索结果 */
    public void searchFile() {
        // Called before beginSearchFile, this searches with the initial empty keyword.
        acceptSearchFile(curFolderPath, curSearchKeyWord);
    }

    /** 结束搜索 */
    public void endSearchFile() {
        acceptEndSearchFile(curFolderPath, curSearchKeyWord);
    }

    public abstract void syncFileListToFileNodeArray();

    protected abstract void acceptRootFolderList();

    protected abstract void acceptFileListForFolderPath(String filePath);

    /**
     * The default ignores sortMode and sortType and does a plain folder fetch.
     */
    protected void acceptFileListForFolderPathCustomSort(String filePath, int sortMode, int sortType) {
        acceptFileListForFolderPath(filePath);
    }

    protected void acceptBeginSearchFile(String optPath, String fileName) {
        idatafinishCallBack.finishAcceptDataHandle(13);
    }

    protected void acceptSearchFile(String optPath, String fileName) {
    }

    protected void acceptEndSearchFile(String optPath, String fileName) {
    }

    public void startGetCloudStatus() {
    }

    public void cancelCurrAllSendTask() {
    }

    public void sendGetBaiduPath() {
    }

    /** 每页的数量 */
    public int getPageCount() {
        // Fixed at 200 unless a subclass overrides it.
        return 200;
    }

    public boolean isDataComplete() {
        return isDataComplete;
    }

    public void setComplete(boolean complete) {
        isDataComplete = complete;
    }

    public int getCurPathStatus() {
        return curPathStatus;
    }

    public String getCurFolderPath() {
        return curFolderPath;
    }

    public void setCurFolderPath(String path) {
        curFolderPath = path;
        // Keeps the node array's folder path equal to this object's, which is why every path
        // change goes through this setter.
        mFileNodeArrayManage.setCurFolderPath(path);
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setDlnaFileType(int dlnaFileType) {
        this.dlnaFileType = dlnaFileType;
    }

    public void setGetNewData(boolean getNewData) {
        isGetNewData = getNewData;
    }

    public FileNodeArrayManage getFileNodeArrayManage() {
        return mFileNodeArrayManage;
    }

    public void setIDataSourceHandleCallBack(IDataSourceHandleCallBack callBack) {
        idatafinishCallBack = callBack;
    }

    public void clearPropertyInfo() {
        // Pending requests are cancelled before the node array is cleared; the base
        // cancelCurrAllSendTask does nothing.
        cancelCurrAllSendTask();
        mFileNodeArrayManage.clearPropertyInfo();
    }
}
