/*
 * Abstract layer between FileListDataSourceHandle and the device or cloud folder sources. It adds
 * no state and only passes the callback, the shared node array and the paging flag up the chain.
 * Subclasses must still provide the root, folder and sync methods.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * 设备文件列表数据源的基类（设备文件夹、百度云文件夹）
 */
public abstract class ExplorerDataSourceHandle extends FileListDataSourceHandle {
    private static final long serialVersionUID = 1L;

    public ExplorerDataSourceHandle(IDataSourceHandleCallBack callBack, FileNodeArrayManage manage, boolean isNeedPage) {
        super(callBack, manage, isNeedPage);
    }
}
