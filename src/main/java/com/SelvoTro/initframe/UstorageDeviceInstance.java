/*
 * Process-wide singleton that owns the AOADevicePlugHandle for phone-attached storage.
 * tryAttcheDeviceHandle must come first, because it stores the callback that initAOADeviceModule
 * needs. initAOADeviceModule keeps a handle only when attachDevice returns 0. dectoryDeviceModule
 * detaches and drops it. A detach broadcast receiver asks the current handle to re-check its
 * device. The open and close methods are synchronized against each other.
 */
package com.SelvoTro.initframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.renvenix.filemanager.i4seasonfilemanager.ValsadexFileDevices;
import com.renvenix.logmanage.LogWD;

/**
 * Opens and closes the phone-attached storage device (USB accessory / OTG) and hands its plug and card
 * events to the callback the home page gives in tryAttcheDeviceHandle.
 */
public class UstorageDeviceInstance {

    /** rec of an event whose USB request failed. */
    public static final int DEVICE_REQUEST_ERROR = -10;

    /**
     * Created lazily in getInstance and never reset, so the callback and receiver state outlive
     * the screens that set them.
     */
    private static UstorageDeviceInstance sInstance = null;

    private AOADevicePlugHandle.IFileSystemInitSucc mFileSystemInitSucc = null;
    private AOADevicePlugHandle mPlugHandle = null;
    /**
     * Volatile, so threads that poll isHasDevice see the latest attach result or setHasDevice
     * value.
     */
    private volatile boolean mHasDevice = false;
    private BroadcastReceiver mDetachReceiver = null;

    /**
     * Synchronized, so two threads calling first at the same time cannot create two instances.
     */
    public static synchronized UstorageDeviceInstance getInstance() {
        if (sInstance == null) {
            sInstance = new UstorageDeviceInstance();
        }
        return sInstance;
    }

    /** Keeps the callback and opens the device if one is plugged. */
    public void tryAttcheDeviceHandle(Context context, AOADevicePlugHandle.IFileSystemInitSucc fileSystemInitSucc) {
        // Replaces any earlier callback. A handle that is already open keeps the callback it was
        // built with, because initAOADeviceModule returns early.
        mFileSystemInitSucc = fileSystemInitSucc;
        initAOADeviceModule(context);
    }

    /** Opens the plugged device (again), reporting to the callback of tryAttcheDeviceHandle. */
    public synchronized void initAOADeviceModule(Context context) {
        LogWD.writeMsg(this, 8, "initAOADeviceModule() hasDevice = " + mHasDevice);
        // Without a callback there is nothing to report to, and an existing handle means the
        // device is already open, so the call does nothing in both cases.
        if (mFileSystemInitSucc == null || mPlugHandle != null) {
            return;
        }
        UStorageDeviceModule.getInstance();
        AOADevicePlugHandle plugHandle = new AOADevicePlugHandle(mFileSystemInitSucc);
        mPlugHandle = plugHandle;
        // Only a return of 0 counts as attached. For example, -1 leaves mHasDevice false.
        mHasDevice = plugHandle.attachDevice() == 0;
        if (!mHasDevice) {
            // A failed handle is dropped, so a later call tries a fresh attach instead of
            // returning early.
            mPlugHandle = null;
        }
    }

    /** Closes the device module; a later plug opens it again through initAOADeviceModule. */
    public synchronized void dectoryDeviceModule() {
        LogWD.writeMsg(this, 8, "dectoryDeviceModule()");
        if (mPlugHandle != null) {
            mPlugHandle.detachDevice();
            mPlugHandle = null;
        }
        // Also clears the shared firmware info even when no handle was open.
        ValsadexFileDevices.aoaDeviceFirmInfo = null;
    }

    /** Unplugging is noticed at once through the system's USB detach broadcasts. */
    public void registerReceiver(Context context) {
        // Registers at most once. A second call before unRegisterReceiver is ignored.
        if (mDetachReceiver != null) {
            return;
        }
        mDetachReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Reads the field once into a local, so the null check and the call use the same
                // handle.
                AOADevicePlugHandle plugHandle = mPlugHandle;
                if (plugHandle != null) {
                    plugHandle.checkDevice();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Only detach actions are filtered. Attaching is handled through initAOADeviceModule, not
        // here.
        context.registerReceiver(mDetachReceiver, filter);
    }

    public void unRegisterReceiver(Context context) {
        if (mDetachReceiver != null) {
            context.unregisterReceiver(mDetachReceiver);
            // Set back to null so registerReceiver can register again later. The context passed in
            // should be the one used to register.
            mDetachReceiver = null;
        }
    }

    public boolean isHasDevice() {
        return mHasDevice;
    }

    /**
     * Lets other code override the attach result, for example after a plug event.
     * initAOADeviceModule overwrites it on its next attach attempt.
     */
    public void setHasDevice(boolean hasDevice) {
        mHasDevice = hasDevice;
    }
}
