/*
 * Stand-in for the storage device library's file time struct (com.jnibean.FTATimeInfoBean): create and
 * modify time, in seconds, given when a file or folder is made.
 */
package com.jnibean;

public class FTATimeInfoBean {
    private long mCreateTime;
    private long mModifyTime;

    public void setmCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public long getmModifyTime() {
        return mModifyTime;
    }

    public void setmModifyTime(long modifyTime) {
        mModifyTime = modifyTime;
    }
}
