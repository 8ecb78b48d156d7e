/*
 * Reads the Wi-Fi MAC first from the wlan0 network interface, then from WifiManager's connection
 * info, and returns a fixed default when both fail.
 */
package com.SelvoTro.newphonebackup.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's Wi-Fi MAC address, which names the phone's camera folder on the device.
 */
public class GetPhoneMac {
	private static final String DEFAULT_MAC = "02:00:00:00:00:00";

	/** "aa:bb:cc:dd:ee:ff" from wlan0, else from WifiInfo, else the Android placeholder address. */
	public static String recupAdresseMAC(Context context) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				// Only wlan0 with a non-empty hardware address is used; every other interface is
				// skipped.
				if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Each byte becomes two lowercase hex digits and a colon, so the bytes 0x0a
					// and 0xff give "0a:ff:".
					sb.append(String.format("%02x:", b));
				}
				// Drops the trailing colon, giving "0a:ff".
				return sb.substring(0, sb.length() - 1);
			}
		} catch (Exception e) {
			// no interface list: fall back to WifiInfo
		}
		// Reached when no usable wlan0 address was found or the interface list threw.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null && wifiManager.getConnectionInfo() != null
				&& wifiManager.getConnectionInfo().getMacAddress() != null) {
			return wifiManager.getConnectionInfo().getMacAddress();
		}
		return DEFAULT_MAC;
	}
}
