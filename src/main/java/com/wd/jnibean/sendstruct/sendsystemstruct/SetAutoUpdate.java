/*
 * Field-less trigger; only the address is supplied, and port 80 is fixed.
 */
package com.wd.jnibean.sendstruct.sendsystemstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Start the firmware update (147). */
public class SetAutoUpdate extends SendStruct {
	public SetAutoUpdate(String ip) {
		super(ip, 80);
	}
}
