/*
 * Stand-in for the storage device library's camera frame struct (com.jni.AOADeviceHandle.AOADeviceCameraData).
 * The stand-in device has no camera, so it is never filled.
 */
package com.jni.AOADeviceHandle;

public class AOADeviceCameraData {
}
