/*
 * Asks the storage module for the attached device's firmware info and, on success, builds a
 * DeviceInfo for it. CURRENT_DEVICE_TYPE indexes two parallel tables: the fixed serial to use and
 * the login type written to Constants.loginDeviceType. A failed query or an out-of-range type
 * gives null and leaves the login type unchanged.
 */
package valsadex.LibRelated.searchmodule;

import android.hardware.usb.UsbManager;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.renvenix.utils.Constants;
import com.wd.jnibean.DeviceInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Finds the phone-attached storage device and describes it as a device to log in to: its serial is the
 * fixed one of its kind (CURRENT_DEVICE_TYPE 0 OTG, 1 accessory, 2 default), its name the model.
 */
public class DeviceSearchStorageInstance {

    /** Kind of the attached storage device, from its plug events. */
    public static int CURRENT_DEVICE_TYPE = 1;

    /**
     * Indexed by CURRENT_DEVICE_TYPE in step with LOGIN_TYPE, so both tables must keep the same
     * length and order.
     */
    private static final String[] DEVICE_SN = {"11111111", "22222222", "33333333"};
    private static final Constants.LoginDdevice[] LOGIN_TYPE = {Constants.LoginDdevice.USTORAGE_OTGDEVICE,
            Constants.LoginDdevice.USTORAGE_AOADEVICE, Constants.LoginDdevice.DEFAULTDEVICE};

    private static DeviceSearchStorageInstance sInstance = null;

    public static synchronized DeviceSearchStorageInstance getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceSearchStorageInstance();
        }
        return sInstance;
    }

    /** The attached storage device, null when none answers; also sets Constants.loginDeviceType. */
    public DeviceInfo getUStorageDeviceInfo(UsbManager usbManager) {
        AOADeviceFirmInfo firmInfo = new AOADeviceFirmInfo();
        // Called for its effect before the static handle is read, so that gStorageCommandHandle is
        // set up first.
        UStorageDeviceModule.getInstance();
        StorageDeviceCommand storageDevice = UStorageDeviceModule.gStorageCommandHandle;
        // A missing handle is mapped to -1, so it takes the same null path as a failed query.
        int ret = storageDevice == null ? -1 : storageDevice.aoaGetFirmInfo(firmInfo);
        LogWD.writeMsg(this, 2, "getUStorageDeviceInfo() ret = " + ret + " type = " + CURRENT_DEVICE_TYPE);
        // Guards both table lookups; for example a type of 3 or -1 gives null before any index is
        // used.
        if (ret != 0 || CURRENT_DEVICE_TYPE < 0 || CURRENT_DEVICE_TYPE >= DEVICE_SN.length) {
            return null;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setmId(DEVICE_SN[CURRENT_DEVICE_TYPE]);
        // The loopback address is used because the device is attached to the phone rather than
        // found on the network.
        deviceInfo.setmIp("127.0.0.1");
        deviceInfo.setmName(firmInfo.getModelName());
        deviceInfo.setSSID("");
        // Written only on success, after the DeviceInfo is built.
        Constants.loginDeviceType = LOGIN_TYPE[CURRENT_DEVICE_TYPE];
        return deviceInfo;
    }
}
