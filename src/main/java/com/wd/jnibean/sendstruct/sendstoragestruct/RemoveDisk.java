/*
 * Names the disk to eject, passed on as given, and always targets port 80.
 */
package com.wd.jnibean.sendstruct.sendstoragestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Eject a disk (610). */
public class RemoveDisk extends SendStruct {
	private String diskName;

	public RemoveDisk(String diskName, String ip) {
		super(ip, 80);
		this.diskName = diskName;
	}

	public String getDiskName() {
		return diskName;
	}
}
