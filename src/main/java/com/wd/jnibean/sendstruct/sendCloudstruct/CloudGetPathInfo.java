/*
 * Payload with nothing but the caller-given address and port of the device.
 */
package com.wd.jnibean.sendstruct.sendCloudstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the cloud sync folder (2808). */
public class CloudGetPathInfo extends SendStruct {
	public CloudGetPathInfo(String ip, int port) {
		super(ip, port);
	}
}
