/*
 * Field-less query for the WAN setting, always sent to port 80.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the WAN setting (2221). */
public class GetWifiWan extends SendStruct {
	public GetWifiWan(String ip) {
		super(ip, 80);
	}
}
