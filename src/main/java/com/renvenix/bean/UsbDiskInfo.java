/*
 * Filled by getDiskInfo with the summed size of all partitions and that sum minus their free
 * space. Serializable, so it can travel in an Intent or a Bundle.
 */
package com.renvenix.bean;

import java.io.Serializable;

/**
 * Capacity of one card (USB disk or SD card) of the storage device, in bytes.
 */
public class UsbDiskInfo implements Serializable {

    private long diskAllSize;
    private long diskUsedSize;

    public long getDiskAllSize() {
        return diskAllSize;
    }

    public void setDiskAllSize(long diskAllSize) {
        this.diskAllSize = diskAllSize;
    }

    public long getDiskUsedSize() {
        return diskUsedSize;
    }

    public void setDiskUsedSize(long diskUsedSize) {
        this.diskUsedSize = diskUsedSize;
    }
}
