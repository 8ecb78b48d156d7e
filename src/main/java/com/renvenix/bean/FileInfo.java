/*
 * A plain mutable holder that the device file calls fill and that listings, sorts and the type
 * scan read. Every field stays null, 0 or false until it is set.
 */
package com.renvenix.bean;

/**
 * One file or folder on the storage device.
 */
public class FileInfo {

    private String fileName;
    private String filePath;
    private long fileSize;
    /**
     * The device file calls store the device's value multiplied by 1000, so a time of 60 becomes
     * 60000.
     */
    private long modifyTime;
    /**
     * True for folders; sorting puts them before files, and the type scan descends into them
     * instead of matching them.
     */
    private boolean folder;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /** Milliseconds since 1970. */
    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }
}
