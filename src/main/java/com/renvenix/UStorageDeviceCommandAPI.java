/*
 * A process-wide singleton in front of one IFileMangerProtol. initiStorageDeviceManagerDll builds
 * the file manager on the application context, starts its classify handler, and only then
 * publishes it. Each forwarding call reads the volatile field once into a local, so a concurrent
 * init cannot swap the manager between the null check and the call.
 */
package com.renvenix;

import android.content.Context;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.filemanager.IFileMangerProtol;
import com.renvenix.filemanager.i4seasonfilemanager.ValsadexFileManger;
import com.renvenix.logmanage.LogWD;

/**
 * The app's entry to the storage device: initiStorageDeviceManagerDll sets up its file manager, the
 * other calls hand on to it (-1 / null before that).
 */
public class UStorageDeviceCommandAPI {

    private static UStorageDeviceCommandAPI sInstance = null;
    /**
     * Volatile so that a manager published on one thread is seen by calls made on other threads.
     */
    private volatile IFileMangerProtol mFileManger = null;

    public static synchronized UStorageDeviceCommandAPI getInstance() {
        if (sInstance == null) {
            sInstance = new UStorageDeviceCommandAPI();
        }
        return sInstance;
    }

    public void initiStorageDeviceManagerDll(Context context) {
        LogWD.writeMsg(this, 8, "initiStorageDeviceManagerDll()");
        // Uses the application context, so the manager holds no reference to the activity that
        // called init.
        IFileMangerProtol fileManger = new ValsadexFileManger(context.getApplicationContext());
        fileManger.initFileClassifyHandler();
        // Assigned only after initFileClassifyHandler returns, so no caller reaches a manager
        // whose setup is still running; calling init again replaces the manager with a new one.
        mFileManger = fileManger;
    }

    /** card 0 USB disk, 1 SD card; 0 when the card is in. */
    public int getDiskInfo(UsbDiskInfo info, int card) {
        IFileMangerProtol fileManger = mFileManger;
        return fileManger == null ? -1 : fileManger.getDiskInfo(info, card);
    }

    public int readFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed) {
        IFileMangerProtol fileManger = mFileManger;
        return fileManger == null ? -1 : fileManger.readFileFromPath(srcFilePath, desFilePath, optType, seek, fileSpeed);
    }

    public int getFirmwareInfo(AOADeviceFirmInfo aoaDeviceFirmInfo) {
        IFileMangerProtol fileManger = mFileManger;
        return fileManger == null ? -1 : fileManger.getFirmwareInfo(aoaDeviceFirmInfo);
    }

    public String getDeviceSN() {
        IFileMangerProtol fileManger = mFileManger;
        return fileManger == null ? null : fileManger.getDevicesSN();
    }

    /** Formats a card: fsType, quickly 1 = quick, volume name, card index; 0 when done. */
    public int formDiskInfo(int fsType, int quickly, String volume, int cardId) {
        IFileMangerProtol fileManger = mFileManger;
        return fileManger == null ? -1 : fileManger.formatDiskInfo(fsType, quickly, volume, cardId);
    }
}
