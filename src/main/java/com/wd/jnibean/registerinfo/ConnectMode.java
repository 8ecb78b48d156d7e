/*
 * Fixes how a device is reached through three ints given once in the constructor; there are no
 * setters, and only deviceConnectMode has a getter.
 */
package com.wd.jnibean.registerinfo;

/** How the device is reached: 1 LAN, 2 MiniYun, 3 WAN; then the cloud mode and port (0 on the LAN). */
public class ConnectMode {
	private int deviceConnectMode;
	private int cloudMode;
	private int cloudPort;

	public ConnectMode(int deviceConnectMode, int cloudMode, int cloudPort) {
		this.deviceConnectMode = deviceConnectMode;
		this.cloudMode = cloudMode;
		this.cloudPort = cloudPort;
	}

	public int getDeviceConnectMode() {
		return deviceConnectMode;
	}
}
