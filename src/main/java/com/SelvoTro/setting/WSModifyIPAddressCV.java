/*
 * Fills in the LAN form with the IP address: it picks the IP field of WifiLanIP, its title and its
 * error text.
 */
package com.SelvoTro.setting;

import android.content.Context;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;

import midatro.wd.activities.R;

/**
 * Changes the device's LAN IP address.
 */
public class WSModifyIPAddressCV extends WSModifyLanCV {

	public WSModifyIPAddressCV(Context context) {
		super(context, R.string.Settings_Label_IP);
	}

	@Override
	String getValue(WifiLanIP lanIP) {
		// Prefills the field with the current IP.
		return lanIP.getIP();
	}

	@Override
	void setValue(WifiLanIP lanIP, String value) {
		// Replaces only the IP in the copy; mac and mask keep their current values.
		lanIP.setIP(value);
	}

	@Override
	int getErrorId() {
		// Error text shown when isAddressError rejects the input.
		return R.string.wifi_StaticIp_Error;
	}
}
