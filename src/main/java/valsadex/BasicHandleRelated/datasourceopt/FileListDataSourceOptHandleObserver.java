/*
 * Callback interface the file list view implements. It learns of list loads and file operation
 * results, and of Top 25 and favourite add or remove results, each given with the node and a
 * success flag.
 */
package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * 文件列表数据源的观察者（文件列表视图）
 */
public interface FileListDataSourceOptHandleObserver {
    void callback(int nCallBack);

    /** 0/11 成功，1 失败，10 云状态，13 不支持搜索 */
    void finishAcceptDataHandle(int result);

    void didFinishedAddTop25File(FileNode fileNode, Boolean bRes);

    void didFinishedDelTop25File(FileNode fileNode, Boolean bRes);

    void didFinishedAddFavoriteFile(FileNode fileNode, Boolean bRes);

    void didFinishedDelFavoriteFile(FileNode fileNode, Boolean bRes);
}
