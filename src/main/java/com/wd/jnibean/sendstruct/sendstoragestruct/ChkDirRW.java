/*
 * Field-less command always aimed at port 80 of the given address.
 */
package com.wd.jnibean.sendstruct.sendstoragestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Check that the disks can be written (631). */
public class ChkDirRW extends SendStruct {
	public ChkDirRW(String ip) {
		super(ip, 80);
	}
}
