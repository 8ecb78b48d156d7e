/*
 * Stand-in for the storage device library's open-file handle (com.jnibean.VSFileInfoObject): filled by
 * StorageDeviceCommand.vsOpenFile and passed back to its seek/read/write/close calls.
 */
package com.jnibean;

import java.io.RandomAccessFile;

public class VSFileInfoObject {
    /** The open file on the card folder; null once closed. */
    public RandomAccessFile mFile;
    public String mFilePath;
}
