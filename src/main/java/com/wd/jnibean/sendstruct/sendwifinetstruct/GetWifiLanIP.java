/*
 * Field-less query for the LAN address set, always on port 80.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the LAN address (2241). */
public class GetWifiLanIP extends SendStruct {
	public GetWifiLanIP(String ip) {
		super(ip, 80);
	}
}
