/*
 * Sits between one file list screen and its data source. The constructor picks a phone-storage
 * source or a device source over a new node array, and registers itself as that source's callback.
 * When the source finishes, finishAcceptDataHandle decides by result code whether to copy the
 * fetched list into the node array, notify the observer, fetch the next search batch or start the
 * cloud status query. File operation results arrive through commandCallback and go to the
 * observer's callback.
 */
package valsadex.BasicHandleRelated.datasourceopt;

import android.content.Context;

import valsadex.BasicHandleRelated.explorer.datasource.ExplorerDeviceDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.LocalFileDataSourceHandle;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 一个文件列表页的数据源（手机或设备）及其文件操作命令处理；数据取得后同步到节点列表再通知观察者
 */
public class FileListDataSourceOptHandle implements IDataSourceHandleCallBack {
    /**
     * Can be replaced or set to null at any time. Each notify reads it once into a local and skips
     * a null observer.
     */
    private FileListDataSourceOptHandleObserver mObserver;
    private FileListDataSourceHandle mDataSourceHandle;
    private final FileListWebDavCommandHandle mWebDavCommandHandle;
    /**
     * Set once at construction; swapping the data source later does not change it.
     */
    private final boolean isLocal;

    public FileListDataSourceOptHandle(Context context, FileListDataSourceOptHandleObserver observer, boolean local) {
        mObserver = observer;
        isLocal = local;
        FileNodeArrayManage manage = new FileNodeArrayManage();
        if (local) {
            mDataSourceHandle = new LocalFileDataSourceHandle(this, manage);
        } else {
            mDataSourceHandle = new ExplorerDeviceDataSourceHandle(this, manage, true);
        }
        // The command handle gets this object and the same local flag.
        mWebDavCommandHandle = new FileListWebDavCommandHandle(this, local);
    }

    /** 媒体分类页：数据源记录媒体类型 */
    public FileListDataSourceOptHandle(Context context, FileListDataSourceOptHandleObserver observer, int dlnaType, boolean local) {
        this(context, observer, local);
        // Runs after the main constructor, which has already created the data source.
        mDataSourceHandle.setDlnaFileType(dlnaType);
    }

    @Override
    public void finishAcceptDataHandle(int result) {
        LogWD.writeMsg(this, 4096, "finishAcceptDataHandle() result = " + result);
        FileListDataSourceHandle handle = mDataSourceHandle;
        switch (result) {
            case 0:
            case 11:
                // The list is copied into the node array before the observer is told, so the
                // observer reads the new nodes.
                handle.syncFileListToFileNodeArray();
                notifyObserver(result);
                break;
            case 8:
                // 搜索的一批结果：显示后继续取
                handle.syncFileListToFileNodeArray();
                // The observer sees 11, never 8; the fetch cycle goes on until the source reports
                // a different code.
                notifyObserver(11);
                handle.searchFile();
                break;
            case 12:
                // 12 is not passed to the observer; only the cloud status query is started.
                handle.startGetCloudStatus();
                break;
            default:
                // Any other code, failures included, goes straight to the observer and the list is
                // not synced.
                notifyObserver(result);
                break;
        }
    }

    private void notifyObserver(int result) {
        FileListDataSourceOptHandleObserver observer = mObserver;
        if (observer != null) {
            observer.finishAcceptDataHandle(result);
        }
    }

    /** 文件操作完成 */
    public void commandCallback(int result) {
        FileListDataSourceOptHandleObserver observer = mObserver;
        if (observer != null) {
            observer.callback(result);
        }
    }

    public FileListDataSourceHandle getFileListDataSourceAcceptHandle() {
        return mDataSourceHandle;
    }

    public void setFileListDataSourceAcceptHandle(FileListDataSourceHandle handle) {
        mDataSourceHandle = handle;
        // A swapped-in source gets this object as its callback, so its results take the same path;
        // the command handle and the local flag stay as they were.
        handle.setIDataSourceHandleCallBack(this);
    }

    public FileNodeArrayManage getFileNodeArrayManage() {
        // Follows the current data source, so after a swap this is the new source's array.
        return mDataSourceHandle.getFileNodeArrayManage();
    }

    public FileListWebDavCommandHandle getWebDavCommandHandle() {
        return mWebDavCommandHandle;
    }

    public void setFileListDataSourceOptHandleObserver(FileListDataSourceOptHandleObserver observer) {
        mObserver = observer;
    }

    public boolean isLocal() {
        return isLocal;
    }
}
