/*
 * Field-less query for the PPPoE account, always sent to port 80.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the PPPoE setting (2223). */
public class GetWifiWanPPPOE extends SendStruct {
	public GetWifiWanPPPOE(String ip) {
		super(ip, 80);
	}
}
