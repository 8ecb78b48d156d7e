/*
 * Stand-in for the storage device library's search result struct (com.jni.UstorageDevice.UstorageSearchInfo):
 * the entries StorageDeviceCommand.vsSearch found.
 */
package com.jni.UstorageDevice;

import com.jnibean.VSFileInfoBean;

import java.util.ArrayList;
import java.util.List;

public class UstorageSearchInfo {
    private final List<VSFileInfoBean> mResults = new ArrayList<>();

    public List<VSFileInfoBean> getResults() {
        return mResults;
    }
}
