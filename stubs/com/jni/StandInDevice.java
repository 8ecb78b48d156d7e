/*
 * State of the stand-in storage device behind the storage device library (com.jni, native in the
 * original). Its settings are system properties:
 *   ustorage.attached=true|false      whether a device is plugged into the phone (default false)
 *   ustorage.deviceType=0|1|2         kind of device reported with each event (default 1)
 *   ustorage.card0 / ustorage.card1   whether the USB disk / the SD card is in (default true)
 *   ustorage.card0.dir / .card1.dir   folder on this machine that holds the card (default target/ustorage/usbdisk, sdcard)
 *   ustorage.sn, ustorage.model, ustorage.fwVersion, ustorage.hwVersion, ustorage.manufacturer  firmware info
 * On the device, card N is the folder "/" + CARD_ROOTS[N].
 */
package com.jni;

import java.io.File;

public final class StandInDevice {

    static final String[] CARD_ROOTS = {"usbdisk", "sdcard"};

    private static volatile boolean sPlugged = false;
    private static final boolean[] sMounted = new boolean[2];
    private static final boolean[] sFsStopped = new boolean[2];
    static final int[] sFsType = {1, 1};
    static byte[] sLicense = null;

    private StandInDevice() {
    }

    public static String setting(String name, String def) {
        return System.getProperty("ustorage." + name, def);
    }

    public static boolean settingAttached() {
        return Boolean.parseBoolean(setting("attached", "false"));
    }

    public static int settingDeviceType() {
        return Integer.parseInt(setting("deviceType", "1"));
    }

    public static boolean settingCard(int card) {
        return Boolean.parseBoolean(setting("card" + card, "true"));
    }

    public static File cardDir(int card) {
        return new File(setting("card" + card + ".dir", "target/ustorage/" + CARD_ROOTS[card]));
    }

    public static synchronized void plug(boolean plugged) {
        sPlugged = plugged;
        if (!plugged) {
            sMounted[0] = sMounted[1] = false;
        }
    }

    public static boolean isPlugged() {
        return sPlugged;
    }

    public static synchronized void mount(int card, boolean mounted) {
        sMounted[card] = mounted;
        sFsStopped[card] = false;
        if (mounted) {
            cardDir(card).mkdirs();
        }
    }

    public static synchronized boolean isMounted(int card) {
        return sPlugged && card >= 0 && card < 2 && sMounted[card];
    }

    public static synchronized void stopFileSystem(int card, boolean stopped) {
        sFsStopped[card] = stopped;
    }

    /** A card whose files can be used: plugged, mounted and its file system not stopped. */
    public static synchronized boolean isReady(int card) {
        return isMounted(card) && !sFsStopped[card];
    }

    /** Card index of a device path ("/usbdisk/a" -> 0), -1 for the root or an unknown path. */
    public static int cardOf(String devPath) {
        String p = devPath.startsWith("/") ? devPath.substring(1) : devPath;
        int slash = p.indexOf('/');
        String root = slash < 0 ? p : p.substring(0, slash);
        for (int i = 0; i < CARD_ROOTS.length; i++) {
            if (CARD_ROOTS[i].equals(root)) {
                return i;
            }
        }
        return -1;
    }

    /** The local file of a device path, null when its card is not ready or the path leaves the card. */
    public static File resolve(String devPath) {
        if (devPath == null) {
            return null;
        }
        int card = cardOf(devPath);
        if (card < 0 || !isReady(card) || devPath.contains("/../") || devPath.endsWith("/..")) {
            return null;
        }
        String p = devPath.startsWith("/") ? devPath.substring(1) : devPath;
        String rest = p.substring(CARD_ROOTS[card].length());
        return rest.isEmpty() || rest.equals("/") ? cardDir(card) : new File(cardDir(card), rest.substring(1));
    }
}
