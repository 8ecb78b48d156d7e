/*
 * Field-less command always aimed at port 80; no disk name is needed.
 */
package com.wd.jnibean.sendstruct.sendstoragestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read all partitions (609). */
public class GetPartInfo extends SendStruct {
	public GetPartInfo(String ip) {
		super(ip, 80);
	}
}
