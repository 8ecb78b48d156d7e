/*
 * Field-less query for the mode code, always sent to port 80.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the internet mode (2201). */
public class GetWifiMode extends SendStruct {
	public GetWifiMode(String ip) {
		super(ip, 80);
	}
}
