/*
 * Field-less command; only the address varies, the port is always 80.
 */
package com.wd.jnibean.sendstruct.sendsystemstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the battery (192). */
public class GetBatteryInfo extends SendStruct {
	public GetBatteryInfo(String ip) {
		super(ip, 80);
	}
}
