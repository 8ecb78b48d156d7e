/*
 * Declares a single callback that receives one integer status code.
 */
package com.SelvoTro.backupsdcard;

/**
 * Told by DiskPlugMountInstance about the device's SD-card backup: 0 no SD card, 1 running, 2 SD card ready.
 */
public interface ISBrandDskMonitoStatusDelegate {
	void sdBackupStatus(int status);
}
