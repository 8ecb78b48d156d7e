package com.SelvoTro.dialog.devicecheck;

/**
 * Screen of the device speed test, fed by the test handler.
 */
public interface IDeviceCheckView {

	/** Measured speed in KB/s. */
	void showInternetSpeed(int speed);

	void showConnectDevicePB(boolean isShow);

	/** 2 = a read failed, 3 = the device is offline. */
	void errorRecall(int type);
}
