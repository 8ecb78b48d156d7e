/*
 * A mutable display record for one storage entry; every field is a string that defaults to empty,
 * and setMFBValueByFile fills all of them except the id from a File.
 */
package com.wd.mount;

import android.annotation.SuppressLint;

import com.wd.common.UtilTools;

import java.io.File;

/**
 * 
 * @Description(存储路径实体类，用于展示至UI上，与MountDir类不同)
 */
@SuppressLint("DefaultLocale")
public class MountFileBean {

    /** 
    * @Fields SDCARD : 内部存储的统一名称
    */
    private final String SDCARD = "SD Card";
    
    private String mMFBId = "";
    private String mMFBPath = "";
    private String mMFBName = "";
    private String mMFBSize = "";
    private String mMFBTime = "";
    private String mMFBLimit = "";
    private String mMFBType = "";

    public String getMFBId() {
        return mMFBId;
    }

    public void setMFBId(String mMFBId) {
        this.mMFBId = mMFBId;
    }

    public String getMFBPath() {
        return mMFBPath;
    }

    public void setMFBPath(String mMFBPath) {
        this.mMFBPath = mMFBPath;
    }

    public String getMFBName() {
        return mMFBName;
    }

    public void setMFBName(String mMFBName) {
        this.mMFBName = mMFBName;
    }

    public String getMFBSize() {
        return mMFBSize;
    }

    public void setMFBSize(String mMFBSize) {
        this.mMFBSize = mMFBSize;
    }

    public String getMFBTime() {
        return mMFBTime;
    }

    public void setMFBTime(String mMFBTime) {
        this.mMFBTime = mMFBTime;
    }

    public String getMFBLimit() {
        return mMFBLimit;
    }

    public void setMFBLimit(String mMFBLimit) {
        this.mMFBLimit = mMFBLimit;
    }

    public String getMFBType() {
        return mMFBType;
    }

    public void setMFBType(String mMFBType) {
        this.mMFBType = mMFBType;
    }

    /**
     * With isExtand false the name is the fixed SD Card label; with true it is the last path
     * segment, for example sdcard1 from /storage/sdcard1. Size is File.length() as text, which
     * Java leaves unspecified for directories. Limit is rw when writable, else r, without checking
     * readability. Type is always DIR.
     */
    public void setMFBValueByFile(File file, boolean isExtand) {
        this.mMFBPath = file.getPath();
        if (!isExtand) {
            mMFBName = SDCARD;
        } else {
            mMFBName = file.getName();
        }
        mMFBSize = file.length() + "";
        mMFBTime = UtilTools.getFileLastModifiedTime(file);
        if (file.canWrite()) {
            mMFBLimit = "rw";
        } else {
            mMFBLimit = "r";
        }
        mMFBType = "DIR";
    }

}
