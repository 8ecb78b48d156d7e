/*
 * Field-less command, always aimed at port 80 of the address.
 */
package com.wd.jnibean.sendstruct.sendsystemstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read firmware versions (146). */
public class GetAutoUpdate extends SendStruct {
	public GetAutoUpdate(String ip) {
		super(ip, 80);
	}
}
