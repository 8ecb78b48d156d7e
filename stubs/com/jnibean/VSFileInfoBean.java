/*
 * Stand-in for the storage device library's file entry struct (com.jnibean.VSFileInfoBean): one file or
 * folder on the device, filled by the stand-in's StorageDeviceCommand.
 */
package com.jnibean;

public class VSFileInfoBean {
    private String mFileName;
    private String mFilePath;
    private long mFileSize;
    private boolean mIsDir;
    private long mModifyTime;

    public String getmFileName() {
        return mFileName;
    }

    public void setmFileName(String fileName) {
        mFileName = fileName;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String filePath) {
        mFilePath = filePath;
    }

    public long getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public boolean ismIsDir() {
        return mIsDir;
    }

    public void setmIsDir(boolean isDir) {
        mIsDir = isDir;
    }

    /** Seconds since 1970. */
    public long getmModifyTime() {
        return mModifyTime;
    }

    public void setmModifyTime(long modifyTime) {
        mModifyTime = modifyTime;
    }
}
