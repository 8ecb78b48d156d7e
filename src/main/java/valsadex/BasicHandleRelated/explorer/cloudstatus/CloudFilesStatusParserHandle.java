/*
 * Process-wide singleton that holds the roots of the device's cloud sync folders and a flag that
 * says whether sync status should be shown. The containment checks are plain prefix tests against
 * the stored roots. beginCloudFileStautshandleProcess turns the flag on, starts a fresh
 * ListCloudSyncInfo and reports result 10 to the caller. endCloudFileStautshandleProcess turns the
 * flag off again. The instance is created lazily under a synchronized getter, but its fields are
 * read and written without locking.
 */
package valsadex.BasicHandleRelated.explorer.cloudstatus;

import com.wd.jnibean.receivestruct.receiveCloudstruct.ListCloudSyncInfo;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 设备上云盘（百度云、Dropbox）同步文件夹的路径及文件同步状态
 */
public class CloudFilesStatusParserHandle {
    private static CloudFilesStatusParserHandle instance;

    private String baiduCloudRootPath = "";
    private String dropboxCloudRootPath = "";
    private boolean isExist = false;
    /**
     * Set true by beginCloudFileStautshandleProcess and false by endCloudFileStautshandleProcess
     * or setGetCloudStatus(false); isDisplaySyncInfo only returns this flag.
     */
    private boolean isGetCloudStatus = false;
    private ListCloudSyncInfo currentStatus;

    public static synchronized CloudFilesStatusParserHandle getInstance() {
        if (instance == null) {
            instance = new CloudFilesStatusParserHandle();
        }
        return instance;
    }

    /** 路径是否在百度云文件夹中（isCloudRoot：当前即为云盘根目录） */
    public boolean isContainBaiduCloudFolder(String path, boolean isCloudRoot) {
        // When isCloudRoot is true, the path is never examined and the result is true.
        return isCloudRoot || isContain(baiduCloudRootPath, path);
    }

    public boolean isContainDropboxFolder(String path, boolean isCloudRoot) {
        return isCloudRoot || isContain(dropboxCloudRootPath, path);
    }

    private static boolean isContain(String root, String path) {
        // An empty or null root never matches, so until a root is set only the isCloudRoot flag
        // can give true. Example: root "/data/cloud" and path "/data/cloud/a.txt" gives true.
        return root != null && !root.equals("") && path != null && path.startsWith(root);
    }

    /**
     * 开始取当前文件夹的云状态：同步状态随列表回复得到，这里把当前状态交给界面（结果 10）
     */
    public void beginCloudFileStautshandleProcess(FileNodeArrayManage manage, String path, IDataSourceHandleCallBack callBack) {
        LogWD.writeMsg(this, 4096, "beginCloudFileStautshandleProcess() path = " + path);
        isGetCloudStatus = true;
        // Each call replaces the previous status object, so a caller holding the old one from
        // getCurrentStatus keeps stale data.
        currentStatus = new ListCloudSyncInfo();
        if (callBack != null) {
            // With a null callback only the flag and status object change and nothing is reported.
            callBack.finishAcceptDataHandle(10);
        }
    }

    public void endCloudFileStautshandleProcess() {
        isGetCloudStatus = false;
    }

    public ListCloudSyncInfo getCurrentStatus() {
        return currentStatus;
    }

    public boolean isDisplaySyncInfo() {
        return isGetCloudStatus;
    }

    public void setGetCloudStatus(boolean getCloudStatus) {
        isGetCloudStatus = getCloudStatus;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setIsExist(boolean exist) {
        isExist = exist;
    }

    public String getBaiduCloudRootPath() {
        return baiduCloudRootPath;
    }

    public void setBaiduCloudRootPath(String path) {
        // Null is stored as "", so isContain's empty check covers both cases and the getter never
        // returns null.
        baiduCloudRootPath = path == null ? "" : path;
    }

    public String getDropboxCloudRootPath() {
        return dropboxCloudRootPath;
    }

    public void setDropboxCloudRootPath(String path) {
        dropboxCloudRootPath = path == null ? "" : path;
    }
}
