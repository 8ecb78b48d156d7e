/*
 * Stand-in for the storage device library's plug handling (com.jni.AOADeviceHandle.AOADevicePlugHandle,
 * native and USB in the original). It reads the stand-in device's settings (see com.jni.StandInDevice) and
 * reports to IFileSystemInitSucc.fileSystemInitType(type, rec, deviceType):
 *   0 library init (rec 0, or -1 when no device is plugged), 4 card init (rec = card 0 USB disk / 1 SD card),
 *   1 device ready (rec = number of cards in), 5 card mounted (rec = card), 6 card removed (rec = card),
 *   3 device unplugged.
 * While a device is attached a watcher re-reads the settings every 200 ms and reports the changes.
 */
package com.jni.AOADeviceHandle;

import com.jni.StandInDevice;
import com.jni.logmanage.LogManagerWD;

public class AOADevicePlugHandle {

    public interface IFileSystemInitSucc {
        void fileSystemInitType(int type, int rec, int deviceType);
    }

    private static final int WATCH_MS = 200;

    private final IFileSystemInitSucc mCallback;
    private int mDeviceType;
    private volatile Thread mWatcher = null;

    public AOADevicePlugHandle(IFileSystemInitSucc callback) {
        mCallback = callback;
    }

    private void report(int type, int rec) {
        LogManagerWD.write("fileSystemInitType " + type + " rec " + rec + " deviceType " + mDeviceType);
        mCallback.fileSystemInitType(type, rec, mDeviceType);
    }

    /** Opens the plugged device: 0, or -1 when none is plugged. */
    public synchronized int attachDevice() {
        mDeviceType = StandInDevice.settingDeviceType();
        if (!StandInDevice.settingAttached()) {
            report(0, -1);
            return -1;
        }
        StandInDevice.plug(true);
        report(0, 0);
        int cards = 0;
        for (int card = 0; card < 2; card++) {
            if (StandInDevice.settingCard(card)) {
                StandInDevice.mount(card, true);
                report(4, card);
                cards++;
            }
        }
        report(1, cards);
        for (int card = 0; card < 2; card++) {
            if (StandInDevice.isMounted(card)) {
                report(5, card);
            }
        }
        Thread watcher = new Thread("ustorage-plug-watch") {
            @Override
            public void run() {
                while (mWatcher == this) {
                    try {
                        Thread.sleep(WATCH_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    checkDevice();
                }
            }
        };
        mWatcher = watcher;
        watcher.start();
        return 0;
    }

    /** Compares the settings with the open device and reports unplugging and card changes. */
    public synchronized void checkDevice() {
        if (mWatcher == null) {
            return;
        }
        if (!StandInDevice.settingAttached()) {
            detachDevice();
            report(3, 0);
            return;
        }
        for (int card = 0; card < 2; card++) {
            boolean in = StandInDevice.settingCard(card);
            if (in && !StandInDevice.isMounted(card)) {
                StandInDevice.mount(card, true);
                report(4, card);
                report(5, card);
            } else if (!in && StandInDevice.isMounted(card)) {
                StandInDevice.mount(card, false);
                report(6, card);
            }
        }
    }

    /** Closes the device without reporting. */
    public synchronized void detachDevice() {
        Thread watcher = mWatcher;
        mWatcher = null;
        if (watcher != null && watcher != Thread.currentThread()) {
            watcher.interrupt();
        }
        StandInDevice.plug(false);
    }
}
