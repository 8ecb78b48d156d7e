/*
 * Field-less command always aimed at port 80 of the address.
 */
package com.wd.jnibean.sendstruct.sendstoragestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the disks (606). */
public class GetDiskInfo extends SendStruct {
	public GetDiskInfo(String ip) {
		super(ip, 80);
	}
}
