/*
 * Process-wide state: static fields, read and written with no locking, that hold how the device is
 * connected and which of its cards are present.
 */
package com.renvenix.utils;

/**
 * How the current device is connected and which cards of a storage device are in.
 */
public class Constants {

    public enum LoginDdevice {
        DEFAULTDEVICE,
        SMARTHDDDEVICE,
        WIFIDISKDEVICE,
        PRINCETONDEVICE,
        USTORAGE_AOADEVICE,
        USTORAGE_OTGDEVICE
    }

    /**
     * Stays DEFAULTDEVICE until some code assigns the kind that is actually connected.
     */
    public static LoginDdevice loginDeviceType = LoginDdevice.DEFAULTDEVICE;

    /** Number of mounted cards of the storage device. */
    public static int CARD = 0;
    /** USB disk (card 0) and SD card (card 1) of the storage device are in. */
    public static boolean CARD0_IS_ONLINE = false;
    public static boolean CARD1_IS_ONLINE = false;
}
