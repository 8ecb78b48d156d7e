/*
 * Field-less query aimed at port 80 of the given device address.
 */
package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the Internet and Wi-Fi LEDs (2232). */
public class GetLedStatus extends SendStruct {
	public GetLedStatus(String ip) {
		super(ip, 80);
	}
}
