/*
 * Stand-in for the storage device library's module entry (com.jni.UStorageDeviceModule, native in the
 * original): it hands out the command handle of the stand-in device, holds the library's log switch and
 * answers the library's licence check. This stand-in holds no licence.
 */
package com.jni;

public class UStorageDeviceModule {

    /** Command handle of the library; file and device calls answer errors while no device is attached. */
    public static StorageDeviceCommand gStorageCommandHandle = null;

    /** Log switch of the library (1 on, 0 off). */
    public static int sdk_switch = 0;

    private static UStorageDeviceModule sModule = null;

    private UStorageDeviceModule() {
    }

    public static synchronized UStorageDeviceModule getInstance() {
        if (sModule == null) {
            sModule = new UStorageDeviceModule();
            gStorageCommandHandle = new StorageDeviceCommand();
        }
        return sModule;
    }

    /** The library's licence check: always "not licensed" (false). */
    public static boolean getLic() {
        return false;
    }
}
