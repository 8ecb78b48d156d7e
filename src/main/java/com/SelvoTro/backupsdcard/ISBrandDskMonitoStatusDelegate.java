package com.SelvoTro.backupsdcard;

/**
 * Told by DiskPlugMountInstance about the device's SD-card backup: 0 idle, 1 running, 2 done.
 */
public interface ISBrandDskMonitoStatusDelegate {
	void sdBackupStatus(int status);
}
