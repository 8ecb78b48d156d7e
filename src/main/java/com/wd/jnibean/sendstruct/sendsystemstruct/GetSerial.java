/*
 * Field-less command sent to port 80; only the address is chosen.
 */
package com.wd.jnibean.sendstruct.sendsystemstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the serial number (148). */
public class GetSerial extends SendStruct {
	public GetSerial(String ip) {
		super(ip, 80);
	}
}
