/*
 * Wraps one int link state code of a registered device; 0 until set.
 */
package com.wd.jnibean.registerinfo;

/** Link state of the registered device (2 = offline). */
public class RegisterDeviceStatus {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
