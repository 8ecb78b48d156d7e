/*
 * Result callback for one device download: either the local path or a failure.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

/**
 * 下载单个设备文件的结果
 */
public interface IDownloadFileProgress {
    void downloadFileSuccess(String path);

    void downloadFileFailed();
}
