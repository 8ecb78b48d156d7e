/*
 * Static wrappers over the native command handle. Each call fetches the handle through handle(),
 * returns -1 or null when it is absent, and otherwise passes the native result through.
 * getDiskInfo and getValsadexDeviceFileSystem both build on the card's partition list, and the
 * serial number prefers the firmware info held in aoaDeviceFirmInfo. That field is the only state
 * this class keeps.
 */
package com.renvenix.filemanager.i4seasonfilemanager;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.AOADeviceHandle.AOADevicePartInfo;
import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.logmanage.LogWD;

import java.util.ArrayList;

/**
 * Device-wide calls of the storage device: licence, serial, disks, file systems, format, and the
 * firmware of a plain OTG disk.
 */
public class ValsadexFileDevices {

    /** Firmware info read once from the device; cleared when the device module is closed. */
    public static AOADeviceFirmInfo aoaDeviceFirmInfo = null;

    /**
     * The module's getInstance is called before its static handle field is read, and its result is
     * dropped; callers treat a null handle as no device.
     */
    private static StorageDeviceCommand handle() {
        UStorageDeviceModule.getInstance();
        return UStorageDeviceModule.gStorageCommandHandle;
    }

    public static boolean licenseCheck() {
        return UStorageDeviceModule.getLic();
    }

    /** Serial number from the firmware info, null when the device does not answer. */
    public static String getValsadexDeviceSN() {
        // Read once into a local, so a concurrent clear cannot null the info between the check and
        // getSn.
        AOADeviceFirmInfo info = aoaDeviceFirmInfo;
        if (info == null) {
            StorageDeviceCommand storageDevice = handle();
            info = new AOADeviceFirmInfo();
            // Without held info, the device is asked on each call, and the fresh info serves only
            // this call.
            if (storageDevice == null || storageDevice.aoaGetFirmInfo(info) != 0) {
                return null;
            }
        }
        return info.getSn();
    }

    /** Total and used bytes of all partitions of the card. */
    public static int getDiskInfo(UsbDiskInfo info, int card) {
        StorageDeviceCommand storageDevice = handle();
        if (storageDevice == null) {
            return -1;
        }
        ArrayList<AOADevicePartInfo> parts = new ArrayList<>();
        // Passes isGetDetail 1 here, where the sizes are needed; the file-system lookup below
        // passes 0 and reads only the type.
        int ret = storageDevice.aoaGetPartInfoList(card, parts, 1);
        if (ret != 0 || parts.isEmpty()) {
            // A device error code is passed through unchanged, while a successful call with no
            // partitions becomes -1, so 0 always means the info was filled.
            return ret != 0 ? ret : -1;
        }
        long total = 0;
        long free = 0;
        for (AOADevicePartInfo part : parts) {
            total += part.getTotalSize();
            free += part.getFreeSize();
        }
        info.setDiskAllSize(total);
        // Used space is all minus free: partitions of 32 GB and 8 GB with 10 GB and 2 GB free give
        // 40 GB in all and 40 - 12 = 28 GB used.
        info.setDiskUsedSize(total - free);
        LogWD.writeMsg(ValsadexFileDevices.class, 8, "card " + card + " total " + total + " free " + free);
        return 0;
    }

    /** File system type of the card's first partition, -1 when it is not in. */
    public static int getValsadexDeviceFileSystem(int cardID) {
        StorageDeviceCommand storageDevice = handle();
        ArrayList<AOADevicePartInfo> parts = new ArrayList<>();
        if (storageDevice == null || storageDevice.aoaGetPartInfoList(cardID, parts, 0) != 0 || parts.isEmpty()) {
            return -1;
        }
        // Only the first partition counts, so a card whose partitions differ in type reports the
        // first one's.
        return parts.get(0).getFsType();
    }

    public static int initValsadexDeviceFileSystem(int cardID) {
        StorageDeviceCommand storageDevice = handle();
        return storageDevice == null ? -1 : storageDevice.vsInitFileSystem(cardID);
    }

    public static void stopValsadexDeviceFileSystem(int cardID) {
        StorageDeviceCommand storageDevice = handle();
        if (storageDevice != null) {
            storageDevice.vsStopFileSystem(cardID);
        }
    }

    public static int formatDisk(int fsType, int quickly, String volume, int cardId) {
        StorageDeviceCommand storageDevice = handle();
        // The native call takes cardId first, unlike this method's parameter order.
        return storageDevice == null ? -1 : storageDevice.vsFormatDisk(cardId, fsType, quickly, volume);
    }

    /** A plain OTG disk takes no firmware: always -1. */
    public static int checkLocalFirmwareValidWithData(byte[] buffer) {
        return -1;
    }

    /** A plain OTG disk takes no firmware: always -1. */
    public static int startUpdateLocalDeviceFirmwareWithData(byte[] buffer) {
        return -1;
    }
}
