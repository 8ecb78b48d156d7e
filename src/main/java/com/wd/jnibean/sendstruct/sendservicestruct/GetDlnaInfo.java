/*
 * No fields of its own; the one-argument constructor delegates with port 80 as the default.
 */
package com.wd.jnibean.sendstruct.sendservicestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/** Read the DLNA state (518). */
public class GetDlnaInfo extends SendStruct {
	public GetDlnaInfo(String ip, int port) {
		super(ip, port);
	}

	public GetDlnaInfo(String ip) {
		this(ip, 80);
	}
}
