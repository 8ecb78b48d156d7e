/*
 * Two LED state codes from the device; a new object holds 0 in both, so ledStatus reads as
 * Internet reached before any setter runs.
 */
package com.wd.jnibean.receivestruct.receivewifinetstruct;

/** LEDs (2232): ledStatus 0 Internet reached, 1 none; wifiLedStatus 1 Wi-Fi on. */
public class LedStatus {
	private int ledStatus;
	private int wifiLedStatus;

	public int getLedStatus() {
		return ledStatus;
	}

	public void setLedStatus(int ledStatus) {
		this.ledStatus = ledStatus;
	}

	public int getWifiLedStatus() {
		return wifiLedStatus;
	}

	public void setWifiLedStatus(int wifiLedStatus) {
		this.wifiLedStatus = wifiLedStatus;
	}
}
