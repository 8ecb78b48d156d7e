/*
 * Holds the battery percent as a string, which readers must parse, plus flags for charging,
 * temperature alarm and low-power shutdown. The string is null and the flags false until set.
 */
package com.wd.jnibean.receivestruct.receivesystemstruct;

/** Battery state (192): percent, charging, temperature alarm, low-power shutdown. */
public class BatteryInfo {
	private String mBattery;
	private boolean mCharge;
	private boolean mTempeB;
	private boolean lshutdown;

	public String getmBattery() {
		return mBattery;
	}

	public void setmBattery(String mBattery) {
		this.mBattery = mBattery;
	}

	public boolean ismCharge() {
		return mCharge;
	}

	public void setmCharge(boolean mCharge) {
		this.mCharge = mCharge;
	}

	public boolean ismTempeB() {
		return mTempeB;
	}

	public void setmTempeB(boolean mTempeB) {
		this.mTempeB = mTempeB;
	}

	public boolean isLshutdown() {
		return lshutdown;
	}

	public void setLshutdown(boolean lshutdown) {
		this.lshutdown = lshutdown;
	}
}
