/*
 * Fills in the LAN form with the subnet mask: it picks the mask field of WifiLanIP, its title and
 * its error text.
 */
package com.SelvoTro.setting;

import android.content.Context;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;

import midatro.wd.activities.R;

/**
 * Changes the device's LAN subnet mask.
 */
public class WSModifyMaskAddressCV extends WSModifyLanCV {

	public WSModifyMaskAddressCV(Context context) {
		super(context, R.string.Settings_Label_Mask);
	}

	@Override
	String getValue(WifiLanIP lanIP) {
		// Prefills the field with the current mask.
		return lanIP.getMask();
	}

	@Override
	void setValue(WifiLanIP lanIP, String value) {
		// Replaces only the mask in the copy; mac and IP keep their current values.
		lanIP.setMask(value);
	}

	@Override
	int getErrorId() {
		// Error text shown when the mask fails isAddressError, for example "255.255.255".
		return R.string.wifi_StaticMask_Error;
	}
}
