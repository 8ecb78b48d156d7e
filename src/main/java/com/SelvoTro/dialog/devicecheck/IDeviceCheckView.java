/*
 * View side of the device speed test. The test handler pushes the measured speed, toggles the
 * connecting progress indicator, and reports failure or the end of the test through errorRecall.
 */
package com.SelvoTro.dialog.devicecheck;

/**
 * Screen of the device speed test, fed by the test handler.
 */
public interface IDeviceCheckView {

	/** Measured speed in KB/s. */
	void showInternetSpeed(int speed);

	void showConnectDevicePB(boolean isShow);

	/** 2 = the test failed, 3 = the test is over (the button comes back while the device is online). */
	void errorRecall(int type);
}
