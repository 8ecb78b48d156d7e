/*
 * Field-less read command; only the address varies, and port 80 is fixed.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the 5 GHz Wi-Fi (2245). */
public class Get5GWifiInfo extends SendStruct {
	public Get5GWifiInfo(String ip) {
		super(ip, 80);
	}
}
