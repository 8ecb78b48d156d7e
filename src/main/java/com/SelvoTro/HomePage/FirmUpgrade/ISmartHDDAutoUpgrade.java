/*
 * The calls go in order: sendGetUpgrade first, then sendFrameUpgradeCmd once a newer firmware is
 * ready.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

/**
 * Firmware upgrade of one device model: ask for a newer version, then upgrade.
 */
public interface ISmartHDDAutoUpgrade {

	void sendGetUpgrade();

	void sendFrameUpgradeCmd();
}
