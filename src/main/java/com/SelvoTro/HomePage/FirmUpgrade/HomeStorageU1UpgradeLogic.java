/*
 * U1 variant that reuses every H1 step unchanged.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;

/**
 * Firmware upgrade of the U1 storage device: the same steps as the H1.
 */
public class HomeStorageU1UpgradeLogic extends HomeStorageH1UpgradeLogic {

	public HomeStorageU1UpgradeLogic(Handler cmdHandler) {
		super(cmdHandler);
	}
}
