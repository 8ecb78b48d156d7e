/*
 * Static checks that the settings pages use before sending input to the device. isAddressError
 * checks one dotted address, and getStaticIpError applies it to each field of a static setup,
 * returning the error text for the first field that fails. The password and Wi-Fi name checks only
 * count length.
 */
package com.SelvoTro.setting;

import android.content.Context;

import com.SelvoTro.Language.Strings;

import java.nio.charset.StandardCharsets;

import midatro.wd.activities.R;

/**
 * Input rules of the settings pages (same rules as the older Wi-Fi settings screen): addresses
 * are four dot-separated numbers 0-255 with a non-zero first one; passwords are 5 or 8
 * characters for WEP and 8-63 for WPA; a Wi-Fi name has 1-32 bytes.
 */
public class WSInputCheck {

	/** True when the text is not a valid address. */
	public static boolean isAddressError(String address) {
		String[] field = address.split("\\.");
		if (field.length != 4) {
			return true;
		}
		for (int i = 0; i < 4; i++) {
			int num;
			try {
				// Any field that is not an integer, such as "a" or "", makes the address invalid.
				num = Integer.parseInt(field[i]);
			} catch (NumberFormatException e) {
				return true;
			}
			if (num > 255 || num < (i == 0 ? 1 : 0)) {
				return true;
			}
		}
		return false;
	}

	/** The error text for a static setup, or "" when it can be saved (the DNS may be empty). */
	public static String getStaticIpError(Context context, String ip, String mask, String gateway,
			String dns1, String dns2) {
		// Checks run in field order and return the first problem, so an empty ip is reported even
		// when the mask is also bad.
		if (ip.equals("")) {
			return Strings.getString(R.string.wifi_StaticIp_Null, context);
		} else if (isAddressError(ip)) {
			return Strings.getString(R.string.wifi_StaticIp_Error, context);
		} else if (mask.equals("")) {
			return Strings.getString(R.string.wifi_StaticMask_Null, context);
		} else if (isAddressError(mask)) {
			return Strings.getString(R.string.wifi_StaticMask_Error, context);
		} else if (gateway.equals("")) {
			return Strings.getString(R.string.wifi_StaticRouter_Null, context);
		} else if (isAddressError(gateway)) {
			return Strings.getString(R.string.wifi_StaticRouter_Error, context);
		} else if ((!dns1.equals("") && isAddressError(dns1)) || (!dns2.equals("") && isAddressError(dns2))) {
			return Strings.getString(R.string.wifi_StaticDNS_Error, context);
		}
		return "";
	}

	/** security: 0 open (any password), 1 WEP, 2-4 WPA kinds. */
	public static boolean isPasswordValid(int security, String password) {
		// Trims before counting, so surrounding spaces do not count toward the length.
		int len = password.trim().length();
		if (security == 0) {
			return true;
		} else if (security == 1) {
			return len == 5 || len == 8;
		}
		// Every security value other than 0 and 1 uses the 8-63 rule, unknown ones included.
		return len >= 8 && len <= 63;
	}

	public static boolean isSSIDValid(String ssid) {
		// Counts UTF-8 bytes, so 32 ASCII characters pass while 11 three-byte characters (33
		// bytes) fail.
		int len = ssid.getBytes(StandardCharsets.UTF_8).length;
		return len >= 1 && len <= 32;
	}
}
