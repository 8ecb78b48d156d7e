/*
 * Holds one file or folder shown in the list, whether read from phone storage or from the device,
 * and builds the device thumbnail paths for it. Fields start as empty strings or "0", so getters
 * return non-null text unless a setter stores null. The folder test reads the type mark, so
 * setting the mark to 1 is what makes a node a folder.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

import java.io.Serializable;

/**
 * 一个文件节点（手机本地或设备上的文件/文件夹）
 */
public class FileNode implements Serializable {
    /**
     * Kept fixed so that serialized nodes stay readable while fields change only compatibly;
     * changing this value or a field's type makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String fileName = "";
    private String filePath = "";
    private String fileDevPath = "";
    /**
     * Text timestamp. List sorting compares it as a string, and day grouping takes its first 10
     * characters as the day, so it needs a fixed-width form such as the yyyy-MM-dd'T'HH:mm:ss that
     * local nodes get.
     */
    private String fileCreateTime = "";
    private String fileSize = "0";
    private String fileType = "";
    private int fileTypeMarked;
    private int fileOriginType;
    private boolean fileIsLocal;
    /**
     * Read by FileNodeArrayManage.getAllSelectedFileNode to collect the current selection.
     */
    private boolean fileIsSelected;
    private boolean fileIsFavorite;
    private boolean clicked;
    private boolean fileVirtualCloud;
    private int cloudSyncStatus;
    private int baiduUploadStatus;
    private String md5Key = "";
    private int errorCode;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getFileDevPath() { return fileDevPath; }
    public void setFileDevPath(String fileDevPath) { this.fileDevPath = fileDevPath; }
    public String getFileCreateTime() { return fileCreateTime; }
    public void setFileCreateTime(String fileCreateTime) { this.fileCreateTime = fileCreateTime; }
    /** 文件大小（字节数的文本） */
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    /**
     * Stores the byte count as decimal text; for example, 2048 becomes "2048".
     */
    public void setFileSize(long fileSize) { this.fileSize = String.valueOf(fileSize); }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    /** 类型标记，见 AdapterType；1 为文件夹 */
    public int getFileTypeMarked() { return fileTypeMarked; }
    public void setFileTypeMarked(int fileTypeMarked) { this.fileTypeMarked = fileTypeMarked; }
    public int getfileOriginType() { return fileOriginType; }
    public void setfileOriginType(int fileOriginType) { this.fileOriginType = fileOriginType; }
    public boolean isFileFolder() { return fileTypeMarked == AdapterType.TYPE_FOLDER; }
    public boolean isFileIsLocal() { return fileIsLocal; }
    public void setFileIsLocal(boolean fileIsLocal) { this.fileIsLocal = fileIsLocal; }
    public boolean isFileIsSelected() { return fileIsSelected; }
    public void setFileIsSelected(boolean fileIsSelected) { this.fileIsSelected = fileIsSelected; }
    public boolean isFileIsFavorite() { return fileIsFavorite; }
    public void setFileIsFavorite(boolean fileIsFavorite) { this.fileIsFavorite = fileIsFavorite; }
    public boolean isClicked() { return clicked; }
    public void setClicked(boolean clicked) { this.clicked = clicked; }
    public boolean isFileVirtualCloud() { return fileVirtualCloud; }
    public void setFileVirtualCloud(boolean fileVirtualCloud) { this.fileVirtualCloud = fileVirtualCloud; }
    public int getCloudSyncStatus() { return cloudSyncStatus; }
    public void setCloudSyncStatus(int cloudSyncStatus) { this.cloudSyncStatus = cloudSyncStatus; }
    public int getBaiduUploadStatus() { return baiduUploadStatus; }
    public void setBaiduUploadStatus(int baiduUploadStatus) { this.baiduUploadStatus = baiduUploadStatus; }
    public String getMd5Key() { return md5Key; }
    public void setMd5Key(String md5Key) { this.md5Key = md5Key; }
    /** 加解密失败时的错误码 */
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    /**
     * 设备上该文件缩略图的路径：同目录的 .Thumbs 文件夹下 "文件名.jpg"
     */
    public String acceptFileThumbDevicePath() {
        // Example: dev path "/share/a/b.jpg" gives parent "/share/a" and name "b.jpg".
        // THUMB_FOLDER_NAME supplies the slashes around the thumb folder, since the list code
        // matches it against "/" + folder name + "/". With no slash, index is -1, the parent is
        // empty and the whole path is used as the name.
        int index = fileDevPath.lastIndexOf('/');
        String parent = index < 0 ? "" : fileDevPath.substring(0, index);
        return parent + AppPathInfo.THUMB_FOLDER_NAME + fileDevPath.substring(index + 1) + AppPathInfo.THUMB_SUFFIX;
    }

    /**
     * 设备缩略图的 HTTP 地址
     */
    public String acceptFileThumbDeviceSavePathWithIP(String ip, int port) {
        // Prefix, host and port are joined directly to the thumbnail path, so that path has to
        // start with a slash for the address to be well formed.
        return AppPathInfo.HTTP_HANDER + ip + ":" + port + acceptFileThumbDevicePath();
    }

    /**
     * 设备缩略图在手机上的缓存文件路径
     */
    public String acceptFileThumbLocalSavePath() {
        // Passes the device thumbnail path, not the file path, to derive the cache location on the
        // phone.
        return AppPathInfo.getLocalThumbPathWithMD5(acceptFileThumbDevicePath());
    }
}
