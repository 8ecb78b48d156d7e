/*
 * Answers the firmware-version query for a disk reached over plain OTG with a fixed value.
 */
package com.renvenix.filemanager.localfilemanager;

/**
 * A storage device reached as a plain OTG disk (not through the accessory protocol).
 */
public class LocalFileDevices {

    /** A plain OTG disk has no firmware to ask: always -1. */
    public static int getLocalDeviceFrVersion() {
        return -1;
    }
}
