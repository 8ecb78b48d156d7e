/*
 * Stand-in for the storage device library's partition info struct (com.jni.AOADeviceHandle.AOADevicePartInfo):
 * one card of the stand-in device, sizes in bytes.
 */
package com.jni.AOADeviceHandle;

public class AOADevicePartInfo {
    private int fsType;
    private long totalSize;
    private long freeSize;

    public int getFsType() {
        return fsType;
    }

    public void setFsType(int v) {
        fsType = v;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long v) {
        totalSize = v;
    }

    public long getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(long v) {
        freeSize = v;
    }
}
