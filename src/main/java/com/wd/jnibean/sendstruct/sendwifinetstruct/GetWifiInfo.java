/*
 * Field-less query fixed to port 80; only the address is chosen.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the device Wi-Fi (2203). */
public class GetWifiInfo extends SendStruct {
	public GetWifiInfo(String ip) {
		super(ip, 80);
	}
}
