/*
 * Stand-in for the storage device library's firmware info struct (com.jni.AOADeviceHandle.AOADeviceFirmInfo):
 * filled by StorageDeviceCommand.aoaGetFirmInfo from the stand-in device's settings.
 */
package com.jni.AOADeviceHandle;

/**
 * Each setter stores its argument unchecked and each getter returns it; license keeps the caller's
 * array, not a copy.
 */
public class AOADeviceFirmInfo {
    private String fwVersion;
    private String manuFacture;
    private String modelName;
    private String sn;
    private String hwVersion;
    private byte[] license;

    public String getFwVersion() {
        return fwVersion;
    }

    public void SetfwVersion(String v) {
        fwVersion = v;
    }

    public String getManuFacture() {
        return manuFacture;
    }

    public void SetmanuFacture(String v) {
        manuFacture = v;
    }

    public String getModelName() {
        return modelName;
    }

    public void SetmodelName(String v) {
        modelName = v;
    }

    public String getSn() {
        return sn;
    }

    public void Setsn(String v) {
        sn = v;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void SethwVersion(String v) {
        hwVersion = v;
    }

    public byte[] getLicense() {
        return license;
    }

    public void Setlicense(byte[] v) {
        license = v;
    }
}
