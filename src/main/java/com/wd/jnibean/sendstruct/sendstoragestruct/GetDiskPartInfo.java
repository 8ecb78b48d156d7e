/*
 * Names the disk whose partitions are wanted; the name goes on as given and the port is always 80.
 */
package com.wd.jnibean.sendstruct.sendstoragestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the partitions of one disk (605). */
public class GetDiskPartInfo extends SendStruct {
	private String diskName;

	public GetDiskPartInfo(String diskName, String ip) {
		super(ip, 80);
		this.diskName = diskName;
	}

	public String getDiskName() {
		return diskName;
	}
}
